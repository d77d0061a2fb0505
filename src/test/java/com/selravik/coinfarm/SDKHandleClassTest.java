/*
 * Runs SDKHandleClass's static bridge calls on a Robolectric activity started through Game, then
 * checks the JSON replies that Game collects. Game.replies() gives them in order and lastReply()
 * gives the newest. Each call takes a JSON string, and its callId comes back in the reply. The
 * tests cover the device id and version, the store page with and without a store app, analytics
 * events and the user id, and the query link found in the launch intent, the preferences, the
 * clipboard or a later intent. They also cover escaped text and non-JSON input. Every test begins
 * with Game.start, so the calls run against a started activity.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SDKHandleClassTest {
    @Test
    public void deviceIdVersionAndRecording() throws Exception {
        Game.start();
        SDKHandleClass.GetDeviceId("{\"callId\":\"a\"}");
        SDKHandleClass.GetDeviceId("{\"callId\":\"b\"}");
        SDKHandleClass.startRecording("{\"callId\":\"r\"}");
        SDKHandleClass.stopRecording("{\"callId\":\"s\"}");
        JSONObject first = Game.replies().get(0);
        assertEquals("a", first.getString("callId"));
        // Two GetDeviceId calls must reply with the same deviceId, so the id stays the same from
        // one call to the next.
        assertEquals(first.getString("deviceId"), Game.replies().get(1).getString("deviceId"));
        assertEquals("r", Game.replies().get(2).getString("callId"));
        assertEquals("s", Game.lastReply().getString("callId"));
        // GetVersion is the one call checked by its return value: it hands back the JSON text
        // itself instead of sending a reply.
        assertEquals("{\"value\":\"1.2.1\"}", SDKHandleClass.GetVersion("{}"));
    }

    @Test
    public void storePageOpensTheMarketAndReplies() throws Exception {
        Game.start();
        Application app = RuntimeEnvironment.getApplication();
        SDKHandleClass.OpenComment("{\"callId\":\"c\"}");
        // Without checkActivities, Robolectric records started activities without resolving them,
        // so the market: intent for the app's package is simply the next one recorded.
        assertEquals(Uri.parse("market://details?id=com.selravik.coinfarm"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("c", Game.lastReply().getString("callId"));
    }

    @Test
    public void storePageFallsBackToTheWebPageWithoutAStore() throws Exception {
        Game.start();
        Application app = RuntimeEnvironment.getApplication();
        // Registers a browser that takes only https VIEW intents; checkActivities(true) then makes
        // Robolectric throw ActivityNotFoundException for any intent that no activity resolves, so
        // the market: scheme has no handler.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        shadowOf(app).checkActivities(true);

        SDKHandleClass.LaunchMarket("{\"callId\":\"m\"}");
        // The market intent finds no handler, so LaunchMarket must fall back to the Play web page
        // for the same package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.selravik.coinfarm"),
                shadowOf(app).getNextStartedActivity().getData());
        // The refused market intent was never recorded, so the web intent is the only started
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("m", Game.lastReply().getString("callId"));
    }

    @Test
    public void eventsAndUserIdReachAnalytics() throws Exception {
        Game.start();
        String event = "{\"callId\":\"e\",\"eventName\":\"e\",\"parameters\":{\"k\":\"v\",\"n\":5}}";
        SDKHandleClass.logEvent(event);
        assertEquals("e", Game.lastReply().getString("eventName"));
        // Parameter order is not fixed, so the regex accepts "e k=v n=5" as well as "e n=5 k=v";
        // the number 5 is logged as n=5.
        assertTrue(Game.logs("FirebaseAnalytics").get(0).matches("e( k=v| n=5){2}"));
        AppAnalytic.logEvent(event);
        FBSdk.logEvent(event);
        // AppAnalytic.logEvent and FBSdk.logEvent each reply once as well, giving three replies
        // for the three calls.
        assertEquals(3, Game.replies().size());
        assertEquals("e k=v n=5", Game.logs("AppEvents").get(0));
        // An event with only eventName, no callId and no parameters, still gets one reply per
        // class (3 more, 6 in all) and is logged as the bare name.
        SDKHandleClass.logEvent("{\"eventName\":\"bare\"}");
        AppAnalytic.logEvent("{\"eventName\":\"bare\"}");
        FBSdk.logEvent("{\"eventName\":\"bare\"}");
        assertEquals(6, Game.replies().size());
        assertEquals("bare", Game.logs("AppEvents").get(1));

        SDKHandleClass.setUserId("{\"callId\":\"u\",\"userId\":\"u1\"}");
        assertEquals("u1", Game.lastReply().getString("userId"));
        // setUserId both echoes userId in its reply and logs "setUserID u1" under AppEvents.
        assertTrue(Game.logs("AppEvents").contains("setUserID u1"));
    }

    @Test
    public void queryComesFromTheLaunchLinkAndIsKept() throws Exception {
        Game.start(new Intent(Intent.ACTION_VIEW, Uri.parse("coinfarm://query=abc")));
        SDKHandleClass.getQuery("{\"callId\":\"q\"}");
        assertEquals("coinfarm://query=abc", Game.lastReply().getString("queryUrl"));
        // getQuery stores the link it found in the activity's private preferences under openUrl;
        // storedQueryWinsOverTheLaunchLink relies on that stored value.
        assertEquals("coinfarm://query=abc", SDKHandleClass.activity.getPreferences(Activity.MODE_PRIVATE).getString("openUrl", ""));
    }

    @Test
    public void storedQueryWinsOverTheLaunchLink() throws Exception {
        AppActivity activity = Game.start(new Intent(Intent.ACTION_VIEW, Uri.parse("coinfarm://query=new"))).get();
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("openUrl", "coinfarm://query=old").apply();
        SDKHandleClass.getQuery("{}");
        assertEquals("coinfarm://query=old", Game.lastReply().getString("queryUrl"));
    }

    @Test
    public void queryComesFromTheClipboardWhichIsCleared() throws Exception {
        Game.start();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link sits only in the href of an HTML clip whose visible text is x, so getQuery must
        // read the HTML to find it.
        clipboard.setPrimaryClip(ClipData.newHtmlText("", "x", "<a href=\"coinfarm://query=clip\">x</a>"));
        SDKHandleClass.getQuery("{\"callId\":\"q\"}");
        assertEquals("coinfarm://query=clip", Game.lastReply().getString("queryUrl"));
        // After reading, the clip's text is replaced by an empty string, so the same link is not
        // picked up twice.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // getQuery also saved the clip's link under openUrl, so the preferences are cleared to
        // test the case with no source at all; the reply then has no queryUrl key.
        SDKHandleClass.activity.getPreferences(Activity.MODE_PRIVATE).edit().clear().apply();
        SDKHandleClass.getQuery("{\"callId\":\"none\"}");
        assertFalse(Game.lastReply().has("queryUrl"));
    }

    @Test
    public void newIntentLinkSendsAnUnaskedReply() throws Exception {
        // Starts with no launch intent; a link delivered later through newIntent makes the app
        // reply unasked, under the fixed callId SDKHandleClassgetQuery.
        ActivityController<AppActivity> app = Game.start(null);
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("coinfarm://query=late")));
        JSONObject reply = Game.lastReply();
        assertEquals("SDKHandleClassgetQuery", reply.getString("callId"));
        assertEquals("coinfarm://query=late", reply.getString("queryUrl"));
    }

    @Test
    public void repliesKeepQuotesAndBackslashesAndNonJsonGivesAnEmptyMap() throws Exception {
        Game.start();
        // The JSON value holds escaped quotes and an escaped backslash; the reply must decode back
        // to say "hi" \o/, so both must be escaped again when the reply is built.
        SDKHandleClass.startRecording("{\"v\":\"say \\\"hi\\\" \\\\o/\"}");
        assertEquals("say \"hi\" \\o/", Game.lastReply().getString("v"));
        SDKHandleClass.stopRecording("not json");
        // Input that is not JSON is treated as an empty map, so the reply is an empty object with
        // not even a callId.
        assertEquals(0, Game.lastReply().length());
    }
}
