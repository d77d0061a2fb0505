/*
 * Stand-in for the Cocos2d-x engine's view (org.cocos2dx.lib). No GL thread runs here, so queued
 * events run at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxRenderer mRenderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return mRenderer;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
