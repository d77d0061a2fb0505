/*
 * Checks ADCenter's ad bridge after initAd receives a config JSON for the ironsrc provider,
 * through its prepared checks, show calls and replies. CONFIG gives ironsrc an appId, order 1 and
 * the id lists iads, rads and bads with optional prices. initAd sends that config wrapped as
 * configJson and expects the init reply. Game.idle runs posted work so that a loaded banner
 * reaches the content view. AdIronsrcProvider is also used directly to test its round-robin ids
 * and prices, and a second provider's listeners report show failures that must reach ADCenter's
 * replies.
 */
package com.selravik.coinfarm.yzad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ironsource.d.ag;
import com.ironsource.d.e.c_2;
import com.selravik.coinfarm.AppActivity;
import com.selravik.coinfarm.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADCenterTest {
    /**
     * i1 has price 5 and i2 has none, which the adapter reads as 0; r1 has price 3, and getAdInfo
     * joins id and price as r1:3.
     */
    static final String CONFIG = "{\"ironsrc\":{\"appId\":\"k\",\"order\":1,\"iads\":[{\"id\":\"i1\",\"price\":5},{\"id\":\"i2\"}],"
            + "\"rads\":[{\"id\":\"r1\",\"price\":3}],\"bads\":[{\"id\":\"b1\"}]}}";

    static void initAd(String config) throws Exception {
        // The provider config travels as a string in configJson, not as a nested object.
        ADCenter.initAd(new JSONObject().put("callId", "init").put("configJson", config).toString());
        assertEquals("init", Game.lastReply().getString("callId"));
    }

    @Test
    public void interstitialAndVideoShowWhenPrepared() throws Exception {
        Game.start();
        initAd(CONFIG);
        // Both report prepared straight after init, before any Game.idle.
        assertEquals("{\"value\":true}", ADCenter.isInterstitialPrepared("{}"));
        ADCenter.showInterstitial("{\"callId\":\"i\"}");
        assertTrue(Game.lastReply().getBoolean("success"));
        assertEquals("{\"value\":true}", ADCenter.isVideoPrepared("{}"));
        ADCenter.showVideo("{\"callId\":\"v\"}");
        assertEquals("v", Game.lastReply().getString("callId"));
        assertTrue(Game.lastReply().getBoolean("success"));
    }

    @Test
    public void firstLoadedBannerIsShownAndLaterOnesRefused() throws Exception {
        AppActivity activity = Game.start();
        initAd(CONFIG);
        Game.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's existing child plus the banner makes two, and the banner is the later
        // child.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(1) instanceof ag);
        // Once a banner is shown, a later onBannerLoaded is refused with false.
        assertFalse(ADCenter.onBannerLoaded(new View(activity), null, "ironsrc"));
    }

    @Test
    public void configWithoutIronsrcReplacesTheProvidersWithNone() throws Exception {
        Game.start();
        initAd(CONFIG);
        // A second init whose config has no ironsrc key leaves no provider, so nothing is prepared
        // and a show replies success false.
        initAd("{\"other\":{}}");
        assertEquals("{\"value\":false}", ADCenter.isInterstitialPrepared("{}"));
        assertEquals("{\"value\":false}", ADCenter.isVideoPrepared("{}"));
        ADCenter.showInterstitial("{\"callId\":\"i\"}");
        assertFalse(Game.lastReply().getBoolean("success"));
    }

    @Test
    public void adapterHandsIdsRoundRobinWithTheirPrices() {
        AdsConfigHelper.getInstance().init(CONFIG);
        AdAdapter adapter = new AdIronsrcProvider();
        // Trace: getIadIdx starts at 2, the number of iads; getNextIadId(true) gives i1, after
        // which the index reads 1 and the price is 5. The next call gives i2 with price 0, since
        // it has none, and the one after wraps back to i1.
        assertEquals(2, adapter.getIadIdx());
        assertEquals("i1", adapter.getNextIadId(true));
        assertEquals(1, adapter.getIadIdx());
        assertEquals(5, adapter.getIadPrice());
        assertEquals("i2", adapter.getNextIadId(false));
        assertEquals(0, adapter.getIadPrice());
        assertEquals("i1", adapter.getNextIadId(false));
        assertEquals("r1:3", adapter.getAdInfo("r1"));
        assertEquals(1, adapter.getOrder());
    }

    @Test
    public void configMayLeaveOutAnAdList() throws Exception {
        Game.start();
        // A config with only iads, and no order, rads or bads, still initialises and prepares an
        // interstitial.
        initAd("{\"ironsrc\":{\"appId\":\"k\",\"iads\":[{\"id\":\"i1\"}]}}");
        Game.idle();
        assertEquals("{\"value\":true}", ADCenter.isInterstitialPrepared("{}"));
    }

    @Test
    public void failedShowsReplyFalse() throws Exception {
        AppActivity activity = Game.start();
        initAd(CONFIG);
        Game.idle();
        // The ad network's side: a second provider's listeners, which the stand-in now calls.
        AdIronsrcProvider ironsrc = new AdIronsrcProvider();
        // Setting the second provider up on the same activity gives it its own listeners, whose
        // show-failed callbacks must still reach ADCenter's replies.
        ironsrc.setup(activity);
        ADCenter.showInterstitial("{\"callId\":\"i\"}");
        ironsrc.iadListener.onInterstitialAdShowFailed(new c_2(509, "No ads to show"));
        ADCenter.showVideo("{\"callId\":\"v\"}");
        ironsrc.radListener.onRewardedVideoAdShowFailed(new c_2(509, "No ads to show"));
        List<JSONObject> replies = Game.replies();
        // Three replies: the init reply at index 0, then the failed interstitial and the failed
        // video, both with success false.
        assertEquals(3, replies.size());
        assertFalse(replies.get(1).getBoolean("success"));
        assertFalse(replies.get(2).getBoolean("success"));
    }
}
