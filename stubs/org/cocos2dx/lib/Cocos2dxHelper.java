/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib). No GL thread runs here, so a task
 * for it runs at once.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
