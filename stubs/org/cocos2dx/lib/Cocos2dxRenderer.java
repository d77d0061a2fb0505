/*
 * Stand-in for the Cocos2d-x engine's renderer (org.cocos2dx.lib): it logs each key the engine would
 * be handed, under the tag "Cocos2dxRenderer".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
    static final String TAG = "Cocos2dxRenderer";

    public void handleKeyDown(int keyCode) {
        Log.i(TAG, "keyDown " + keyCode);
    }

    public void handleKeyUp(int keyCode) {
        Log.i(TAG, "keyUp " + keyCode);
    }
}
