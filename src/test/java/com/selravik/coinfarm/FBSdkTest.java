/*
 * Plays Facebook's screens against a running AppActivity. The SDK's calls start a screen for
 * result, answer hands back a result code and intent, and the test reads the reply sent over the
 * bridge. The tests cover login and the cached profile, paged friends, link and image sharing,
 * game requests, and app-request queries. Graph answers are set in advance per path with
 * GraphRequest.putObject, and the token with AccessToken.setCurrentAccessToken.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManagerImpl;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FBSdkTest {
    /** Plays Facebook's screen: takes the screen started for result and answers it. */
    static Intent answer(AppActivity activity, int requestCode, int resultCode, Intent data) {
        // Fails if no screen was started or its request code differs. The intent is returned so
        // callers can inspect what was launched.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    static Intent error(String message) {
        // A result intent carrying CallbackManagerImpl.EXTRA_ERROR, which the share and login
        // tests use to make the screen report failure.
        return new Intent().putExtra(CallbackManagerImpl.EXTRA_ERROR, message);
    }

    @Test
    public void loginRepliesOnceTheProfileArrives() throws Exception {
        AppActivity activity = Game.start();
        FBSdk.getUserInfo("{\"callId\":\"before\"}");
        // Before login, getUserInfo still replies, but without a userId.
        assertFalse(Game.lastReply().has("userId"));

        FBSdk.login("{\"callId\":\"l\"}");
        answer(activity, LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "42").putExtra(LoginManager.EXTRA_FIRST_NAME, "Ann")
                .putExtra(LoginManager.EXTRA_NAME, "Ann Lee"));
        // Two replies: the earlier getUserInfo and the login, which answers once the profile
        // extras arrive.
        assertEquals(2, Game.replies().size());
        JSONObject reply = Game.lastReply();
        assertEquals("42", reply.getString("userId"));
        assertEquals("Ann", reply.getString("name"));
        assertEquals("Ann Lee", reply.getString("fullName"));
        // country is the default locale's toString, not a value taken from the profile.
        assertEquals(Locale.getDefault().toString(), reply.getString("country"));
        assertEquals("100", Uri.parse(reply.getString("avatar")).getQueryParameter("width"));

        FBSdk.getUserInfo("{\"callId\":\"after\"}");
        reply.put("callId", "after");
        // After login, getUserInfo replies with the same fields as the login reply, with only the
        // callId changed.
        assertEquals(reply.toString(), Game.lastReply().toString());
    }

    @Test
    public void cancelledOrFailedLoginRepliesTheMapAsItCame() throws Exception {
        AppActivity activity = Game.start();
        FBSdk.login("{\"callId\":\"c\"}");
        answer(activity, LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A cancel gives back the request map unchanged, with no added fields.
        assertEquals("{\"callId\":\"c\"}", Game.lastReply().toString());
        FBSdk.login("{\"callId\":\"e\"}");
        answer(activity, LoginManager.REQUEST_CODE, Activity.RESULT_OK, error("denied"));
        // An error result is reported the same way, as the bare request map.
        assertEquals("{\"callId\":\"e\"}", Game.lastReply().toString());
    }

    @Test
    public void friendsOfEveryPageComeInOneReply() throws Exception {
        Game.start();
        AccessToken.setCurrentAccessToken(new AccessToken("42"));
        // The first page links to a second page through paging.next, and both pages go into a
        // single reply.
        GraphRequest.putObject("me/friends", new JSONObject("{\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"paging\":{\"next\":\"me/friends?p=2\"}}"));
        GraphRequest.putObject("me/friends?p=2", new JSONObject("{\"data\":[{\"id\":\"3\"}]}"));
        FBSdk.getFriends("{}");
        assertEquals(1, Game.replies().size());
        assertEquals("[\"1\",\"2\",\"3\"]", Game.lastReply().getJSONArray("ids").toString());

        // With the second page gone, only the first page's ids come back, still in one reply.
        GraphRequest.putObject("me/friends?p=2", null);
        FBSdk.getFriends("{}");
        assertEquals("[\"1\",\"2\"]", Game.lastReply().getJSONArray("ids").toString());

        AccessToken.setCurrentAccessToken(null);
        // With no token, the reply still comes, with an empty ids array, making three replies in
        // all.
        FBSdk.getFriends("{}");
        assertEquals(0, Game.lastReply().getJSONArray("ids").length());
        assertEquals(3, Game.replies().size());
    }

    @Test
    public void shareLinkRepliesSuccessCancelOrError() throws Exception {
        AppActivity activity = Game.start();
        FBSdk.share("{\"url\":\"https://example.org/farm\"}");
        // The started screen's data URI is the url from the request.
        Intent shown = answer(activity, 64207, Activity.RESULT_OK, null);
        assertEquals(Uri.parse("https://example.org/farm"), shown.getData());
        assertTrue(Game.lastReply().getBoolean("success"));

        FBSdk.share("{\"url\":\"https://example.org/farm\"}");
        answer(activity, 64207, Activity.RESULT_CANCELED, null);
        assertTrue(Game.lastReply().getBoolean("cancel"));

        FBSdk.share("{\"url\":\"https://example.org/farm\"}");
        answer(activity, 64207, Activity.RESULT_OK, error("offline"));
        // An error gives success false, with the error text as msg.
        assertFalse(Game.lastReply().getBoolean("success"));
        assertEquals("offline", Game.lastReply().getString("msg"));
    }

    @Test
    public void shareImageHandsOnToTheSystemShareOnError() throws Exception {
        AppActivity activity = Game.start();
        String png = ShareClassTest.png(activity.getCacheDir(), 300, 200);
        FBSdk.shareImage(new JSONObject().put("imagePath", png).put("message", "m").toString());
        // The Facebook screen gets one photo. Its error sends no reply and opens the system
        // chooser instead.
        Intent shown = answer(activity, 64207, Activity.RESULT_OK, error("no app"));
        assertEquals(1, shown.getParcelableArrayListExtra("photos").size());
        assertEquals(0, Game.replies().size());
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser wraps a send intent whose EXTRA_TEXT is the message from the request.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("m", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gameRequestsGoToPlayersOrNonUsers() throws Exception {
        AppActivity activity = Game.start();
        FBSdk.sharePlayers("{\"ids\":[\"1\",\"2\"],\"title\":\"t\",\"message\":\"m\",\"data\":\"d\"}");
        // Runs the work posted to the main looper, so the request screen has started before answer
        // looks for it.
        Game.idle();
        Intent shown = answer(activity, 64213, Activity.RESULT_OK, null);
        // The listed ids go to the screen as its "to" extra.
        assertEquals(Arrays.asList("1", "2"), shown.getStringArrayListExtra("to"));
        assertTrue(Game.lastReply().getBoolean("success"));

        FBSdk.shareInvite("{\"title\":\"t\",\"message\":\"m\",\"data\":\"d\"}");
        shown = answer(activity, 64213, Activity.RESULT_CANCELED, null);
        // An invite names no players and filters the screen to APP_NON_USERS.
        assertEquals("APP_NON_USERS", shown.getStringExtra("filters"));
        assertTrue(Game.lastReply().getBoolean("cancel"));
    }

    @Test
    public void queryTakesTheFirstAppRequestAndDeletesIt() throws Exception {
        Game.start();
        AccessToken.setCurrentAccessToken(new AccessToken("42"));
        GraphRequest.putObject("me/apprequests", new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("id", "r1").put("data", "{\"gift\":1}"))
                .put(new JSONObject().put("id", "r2").put("data", "{\"gift\":2}"))));
        FBSdk.getQuery("{}");
        // Each call takes the first app request, parses its data into query and deletes the
        // request, so the next call gets r2.
        assertEquals(1, Game.lastReply().getJSONObject("query").getInt("gift"));
        FBSdk.getQuery("{}");
        assertEquals(2, Game.lastReply().getJSONObject("query").getInt("gift"));
        FBSdk.getQuery("{}");
        // With no requests left, the reply has success true and no query.
        assertTrue(Game.lastReply().getBoolean("success"));
        assertFalse(Game.lastReply().has("query"));

        AccessToken.setCurrentAccessToken(null);
        FBSdk.getQuery("{}");
        // Without a token, the query reply has success false.
        assertFalse(Game.lastReply().getBoolean("success"));
    }
}
