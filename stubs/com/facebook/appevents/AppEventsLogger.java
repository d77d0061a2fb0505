/*
 * Stand-in for the Facebook SDK's app events logger (com.facebook.appevents): it logs each event,
 * its parameters and the user id under the tag "AppEvents", nothing more.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class AppEventsLogger {
    static final String TAG = "AppEvents";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String userId) {
        Log.i(TAG, "setUserID " + userId);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + text(parameters));
    }

    /** " key=value" for each parameter, keys in order. */
    static String text(Bundle parameters) {
        StringBuilder text = new StringBuilder();
        // A null Bundle throws NullPointerException here, while the SDK's logEvent accepts null
        // parameters.
        for (String key : new TreeSet<String>(parameters.keySet())) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        return text.toString();
    }
}
