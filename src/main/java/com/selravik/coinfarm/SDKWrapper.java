/*
 * Fans each activity callback out to every loaded service, in the order ServiceLoader found them.
 * The forwarding methods do nothing until init has filled the list. setGLSurfaceView may be called
 * before or after init: the view is stored for services loaded later and also pushed to services
 * already loaded. Every forwarder reads the same list, so a service sees its calls in the order
 * AppActivity makes them.
 */
package com.selravik.coinfarm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.selravik.coinfarm.service.SDKInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Hands every call AppActivity makes on to each SDKInterface service. The services are those
 * registered for SDKInterface through java.util.ServiceLoader; init loads them.
 */
public class SDKWrapper {
    private static SDKWrapper mInstance;
    /**
     * Filled only by init; every forwarder walks it in load order.
     */
    private final List<SDKInterface> sdkClasses = new ArrayList<SDKInterface>();
    private GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
        // Clearing first means a second init replaces the services instead of holding each one
        // twice. ServiceLoader.load makes fresh provider instances on every call.
        sdkClasses.clear();
        for (SDKInterface sdk : ServiceLoader.load(SDKInterface.class)) {
            // init runs before the service is added. If a service throws here, it is left out of
            // the list and the loop stops, so services after it are not loaded either.
            sdk.init(context);
            // The view is made before init runs, so a service gets it here.
            sdk.setGLSurfaceView(glSurfaceView);
            sdkClasses.add(sdk);
        }
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        // Kept so that services loaded by a later init still get the view.
        glSurfaceView = view;
        for (SDKInterface sdk : sdkClasses) {
            sdk.setGLSurfaceView(view);
        }
    }

    public void onStart() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onStart();
        }
    }

    public void onResume() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onPause();
        }
    }

    public void onStop() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onStop();
        }
    }

    public void onDestroy() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onDestroy();
        }
    }

    public void onRestart() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onRestart();
        }
    }

    public void onBackPressed() {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface sdk : sdkClasses) {
            sdk.onConfigurationChanged(newConfig);
        }
    }
}
