package com.selravik.coinfarm.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

// SDK
public interface SDKInterface {

    /**
     * Initialize the SDK
     */
    public void init(Context gameAppContext);

    /**
     * Do something when {@link Activity#onStart} is called
     */
    public void onStart();

    /**
     * Do something when {@link Activity#onResume} is called
     */
    public void onResume();

    /**
     * Do something when {@link Activity#onPause} is called
     */
    public void onPause();

    /**
     * Do something when {@link Activity#onStop} is called
     */
    public void onStop();

    /**
     * Do something when {@link Activity#onDestroy} is called
     */
    public void onDestroy();

    /**
     * Do something when {@link Activity#onBackPressed} is called
     */
    public void onBackPressed();

    /**
     * Do something when {@link Activity#onRestart} is called
     */
    public void onRestart();

    /**
     * Do something when {@link Activity#onNewIntent} is called
     */
    public void onNewIntent(Intent intent);

    /**
     * Do something when {@link Activity#onActivityResult} is called
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Do something when {@link Activity#onSaveInstanceState} is called
     */
    public void onSaveInstanceState(Bundle outState);

    /**
     * Do something when {@link Activity#onRestoreInstanceState} is called
     */
    public void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Do something when {@link Activity#onConfigurationChanged} is called
     */
    public void onConfigurationChanged(Configuration configuration);

    /**
     * Set the GLSurfaceView if needed
     *
     * @param glSurfaceView
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView);

}
