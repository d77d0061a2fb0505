/*
 * Stand-in for the Facebook SDK's callback manager (com.facebook). A Facebook screen answers with
 * RESULT_OK (success), RESULT_CANCELED (cancel), or an error message in the EXTRA_ERROR extra.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public static final String EXTRA_ERROR = "error_message";

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only callbacks registered on this instance are found here, while the SDK falls back to
        // static callbacks registered for the request code.
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public static String errorOf(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_ERROR);
    }

    /** An error message -> onError, RESULT_OK -> onSuccess(result), else onCancel. */
    public static <RESULT> void deliver(int resultCode, Intent data, FacebookCallback<RESULT> callback, RESULT result) {
        if (errorOf(data) != null) {
            callback.onError(new FacebookException(errorOf(data)));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(result);
        } else {
            callback.onCancel();
        }
    }
}
