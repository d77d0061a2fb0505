/*
 * Holds one Handler bound to the main looper, made on first use, so work posted from any thread
 * runs on the main thread. getInstance is synchronized, so two threads can't create two handlers.
 */
package com.selravik.coinfarm.yzad.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, shared by the ad code.
 */
public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
