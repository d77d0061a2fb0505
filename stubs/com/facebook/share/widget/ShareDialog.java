/*
 * Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget); Facebook is not here.
 * show starts Facebook's share screen for a result; the result reaches the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public enum Mode {
        /**
         * Lacks the SDK's NATIVE and WEB modes.
         */
        AUTOMATIC, FEED
    }

    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                CallbackManagerImpl.deliver(resultCode, data, callback, new Sharer.Result());
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        activity.startActivityForResult(new Intent(ACTION_SHARE, content.getContentUrl()).putExtra("mode", mode.name()), REQUEST_CODE);
    }

    /**
     * Any mode is sent as given, while the SDK cannot show photo content in FEED mode.
     */
    public void show(SharePhotoContent content, Mode mode) {
        ArrayList<Uri> photos = new ArrayList<Uri>();
        for (SharePhoto photo : content.getPhotos()) {
            photos.add(photo.getImageUrl());
        }
        Intent intent = new Intent(ACTION_SHARE).putParcelableArrayListExtra("photos", photos).putExtra("mode", mode.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
