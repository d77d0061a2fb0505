/*
 * Stand-in for the Facebook SDK's login manager (com.facebook.login); sign-in's servers are not here.
 * logInWithReadPermissions starts Facebook's login screen for a result. Its RESULT_OK carries the
 * user in the extras EXTRA_USER_ID, EXTRA_FIRST_NAME and EXTRA_NAME: that user's token becomes
 * current, the callback's onSuccess runs, then the current profile is set (null without names).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_NAME = "name";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * Any other CallbackManager fails with ClassCastException at the cast here, while the SDK
     * throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || CallbackManagerImpl.errorOf(data) != null) {
                    CallbackManagerImpl.deliver(resultCode, data, callback, null);
                    return;
                }
                String userId = data.getStringExtra(EXTRA_USER_ID);
                String firstName = data.getStringExtra(EXTRA_FIRST_NAME);
                String name = data.getStringExtra(EXTRA_NAME);
                AccessToken token = new AccessToken(userId);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
                Profile.setCurrentProfile(firstName == null && name == null ? null : new Profile(userId, firstName, name));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Passes any permission through, while the SDK's read login rejects publish permissions
        // with FacebookException.
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
