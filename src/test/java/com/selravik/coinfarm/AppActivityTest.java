/*
 * Starts AppActivity as Android does and checks the window, the view tree, key routing and the
 * back key. A bridge call confirms the helpers answer once setup is done. Key handling is checked
 * through the lines the renderer writes under its log tag.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsWithHelpersJoinedAndStops() throws Exception {
        ActivityController<AppActivity> app = Game.start(null);
        AppActivity activity = app.get();

        int flags = activity.getWindow().getAttributes().flags;
        // The window must carry the keep-screen-on flag.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view must be the first child of the content frame.
        assertSame(activity.getGLSurfaceView(), content.getChildAt(0));

        // The reply echoes the callId, which shows the bridge path works after setup.
        SDKHandleClass.GetDeviceId("{\"callId\":\"start\"}");
        assertEquals("start", Game.lastReply().getString("callId"));

        // Walking the activity through pause, stop and destroy must complete without throwing.
        app.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    private static void press(AppActivity activity, int keyCode) {
        // Down then up, so each press logs a keyDown and keyUp pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void keysReachTheEngineAndBackStays() {
        AppActivity activity = Game.start();
        press(activity, KeyEvent.KEYCODE_MENU);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_ENTER);
        press(activity, KeyEvent.KEYCODE_BACK);
        // Each pair carries the pressed key's code, in the order pressed. Back is included, so it
        // reaches the engine like any other key.
        assertEquals(Arrays.asList("keyDown 82", "keyUp 82", "keyDown 21", "keyUp 21", "keyDown 66", "keyUp 66",
                "keyDown 4", "keyUp 4"), Game.logs("Cocos2dxRenderer"));
        // Back alone does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backLeavesOnceAfterAFacebookLaunch() {
        // Here the launch intent carries a packageName extra, and then a single back press
        // finishes the activity.
        AppActivity activity = Game.start(new Intent().putExtra("packageName", "com.facebook.katana")).get();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
