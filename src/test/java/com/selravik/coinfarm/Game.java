/*
 * Test helpers shared by the game's tests. start builds AppActivity through setup. replies idles
 * the main looper, then turns every bridge log line into JSON, so a reply posted to the main
 * thread is counted. Replies and logs build up across calls within one test, which is why tests
 * compare counts or read the last one.
 */
package com.selravik.coinfarm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game in tests: starts AppActivity as Android does, and reads back each script string
 * that the engine's bridge was handed (nativeClientCall("<json>")) as its JSON.
 */
public class Game {
    public static ActivityController<AppActivity> start(Intent intent) {
        // setup takes the activity through create, start, resume and visible. A null intent gives
        // the default launch intent.
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    public static AppActivity start() {
        return start(null).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, then gives every reply so far. */
    public static List<JSONObject> replies() throws JSONException {
        idle();
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            // Every line under the bridge tag must have the nativeClientCall form, otherwise parse
            // fails.
            replies.add(parse(item.msg));
        }
        return replies;
    }

    public static JSONObject lastReply() throws JSONException {
        List<JSONObject> replies = replies();
        // Null when nothing has been sent yet.
        return replies.isEmpty() ? null : replies.get(replies.size() - 1);
    }

    /** nativeClientCall("<json escaped>"); back to the JSON: a backslash keeps the next character. */
    static JSONObject parse(String script) throws JSONException {
        // Cuts off the fixed prefix and the closing quote, parenthesis and semicolon.
        String body = script.substring("nativeClientCall(\"".length(), script.length() - "\");".length());
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            // The backslash is dropped and the next character kept, so {\"a\":1} becomes {"a":1}.
            json.append(c == '\\' ? body.charAt(++i) : c);
        }
        return new JSONObject(json.toString());
    }

    /** Log messages under a tag, for what the stand-ins record. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
