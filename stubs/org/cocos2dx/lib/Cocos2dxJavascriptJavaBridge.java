/*
 * Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib). No script engine runs here:
 * each script string the engine would evaluate is logged under the tag "Cocos2dxJSBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJSBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        // Gives a fixed 1 for any script, unlike the real evalString, which is a native call into
        // the script engine.
        return 1;
    }
}
