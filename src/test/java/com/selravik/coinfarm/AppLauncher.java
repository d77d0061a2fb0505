/*
 * Replays a calls file against a running AppActivity. Each line is split into class, method and
 * JSON, and that public static method is invoked by reflection. The main looper is then idled so
 * that posted replies run. Only bridge log lines added since the previous call are printed, so
 * each call's output sits under its own "> " line.
 */
package com.selravik.coinfarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: runs the app in its host as Android would (AppActivity through create, start, resume),
 * then plays the game's script from a calls file, one "Class.method {json}" a line, calling that
 * public static method of com.selravik.coinfarm or com.selravik.coinfarm.yzad as the engine's
 * bridge does. It prints each direct answer ("= ") and each script string the engine was handed
 * ("< "), then pauses, stops and destroys the activity.
 *
 *   mvn -q test -Dtest=AppLauncher -Dcalls=src/test/resources/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        // setup takes the activity through create, start, resume and visible before the first
        // call.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        // Index of the first bridge log line not yet printed. ShadowLog keeps every line for the
        // whole run, so this stops lines being repeated.
        int shown = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/test/resources/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int dot = line.indexOf('.');
            // For example, in "FBSdk.login {"callId":"l"}" dot is 5 and space is 11, which gives
            // class FBSdk, method login and the text after the space. "AdmobSdk.isVideoPrepared"
            // has no space, so space is the line length and json becomes "{}".
            int space = line.indexOf(' ') < 0 ? line.length() : line.indexOf(' ');
            String json = space < line.length() ? line.substring(space + 1) : "{}";
            System.out.println("> " + line);
            // Every method called must be static and take exactly one String, because invoke
            // passes null as the receiver.
            Object direct = find(line.substring(0, dot)).getMethod(line.substring(dot + 1, space), String.class).invoke(null, json);
            // Idling runs what the call posted to the main thread, so its reply is logged before
            // the lines are read.
            shadowOf(Looper.getMainLooper()).idle();
            if (direct != null) {
                System.out.println("= " + direct);
            }
            List<ShadowLog.LogItem> handed = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
            for (; shown < handed.size(); shown++) {
                System.out.println("< " + handed.get(shown).msg);
            }
        }
        app.pause().stop().destroy();
    }

    /**
     * Looks in com.selravik.coinfarm first, then in yzad, so a name found in both resolves to the
     * first.
     */
    private static Class<?> find(String name) throws ClassNotFoundException {
        try {
            return Class.forName("com.selravik.coinfarm." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("com.selravik.coinfarm.yzad." + name);
        }
    }
}
