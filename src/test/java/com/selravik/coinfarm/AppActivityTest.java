package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsWithHelpersJoinedAndStops() throws Exception {
        ActivityController<AppActivity> app = Game.start(null);
        AppActivity activity = app.get();

        int flags = activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getGLSurfaceView(), content.getChildAt(0));

        SDKHandleClass.GetDeviceId("{\"callId\":\"start\"}");
        assertEquals("start", Game.lastReply().getString("callId"));

        app.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
