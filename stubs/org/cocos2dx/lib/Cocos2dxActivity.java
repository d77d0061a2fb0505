/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not built here.
 * It makes the engine view through onCreateView(), gives it a renderer and shows it; no engine runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = onCreateView();
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
