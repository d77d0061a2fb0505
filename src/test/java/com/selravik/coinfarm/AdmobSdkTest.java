/*
 * Drives the rewarded-video calls through the engine bridge. A load with an ad unit reports ready,
 * a load without one stays unready and counts one retry, and with no ad object the calls answer
 * false and send nothing.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobSdkTest {
    @Test
    public void rewardedVideoShowsRewardsAndReloads() throws Exception {
        Game.start();
        AdmobSdk.initAd("{\"callId\":\"i\",\"vid\":\"ca-app-pub-1/2\"}");
        assertEquals("i", Game.lastReply().getString("callId"));
        // The ad is ready right after initAd, with no looper idle needed.
        assertEquals("{\"value\":true}", AdmobSdk.isVideoPrepared("{}"));

        AdmobSdk.showVideo("{\"callId\":\"v\"}");
        assertTrue(Game.lastReply().getBoolean("success"));
        // The ad is still ready after showing, so a new ad is in place once the reward is
        // reported.
        assertEquals("{\"value\":true}", AdmobSdk.isVideoPrepared("{}"));
    }

    @Test
    public void failedLoadSchedulesTheFirstBackOff() throws Exception {
        Game.start();
        AdmobSdk.initAd("{\"callId\":\"i\"}");
        Game.idle();
        assertEquals("{\"value\":false}", AdmobSdk.isVideoPrepared("{}"));
        // 2^1 * 5000 + 21000: the retry waits 31 s.
        assertEquals(1, AdmobSdk.retryTimes);
    }

    @Test
    public void askingBeforeInitAdAnswersFalse() throws Exception {
        Game.start();
        // Clears the static ad object, so the state is as if initAd had never run.
        AdmobSdk.rewardedVideoAd = null;
        assertEquals("{\"value\":false}", AdmobSdk.isVideoPrepared("{}"));
        AdmobSdk.showVideo("{\"callId\":\"v\"}");
        // showVideo returns without sending any bridge reply at all.
        assertEquals(0, Game.replies().size());
    }
}
