/*
 * Schedules and posts local notifications through the system alarm and notification managers as
 * seen by Robolectric's shadows. The set of alarm ids kept under KEY_ALARM_ID in the notification
 * preferences is checked throughout. The tests cover scheduling and firing, replacement by id,
 * clearing everything, and cancelling alarms left by an earlier process. They also cover the
 * receiver working when no activity has started.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationClassTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both shadows are read from the same application context that NotificationClass uses, so the
     * test sees the alarms and notifications it creates.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * The preferences where the scheduled ids are kept under KEY_ALARM_ID.
     */
    private final SharedPreferences stored = app.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", 0);

    @Test
    public void messageIsScheduledThenPostedWhenTheAlarmFires() throws Exception {
        Game.start();
        NotificationClass.Init("{\"callId\":\"n\"}");
        assertEquals("n", Game.lastReply().getString("callId"));

        long now = System.currentTimeMillis();
        NotificationClass.SetMessage("{\"callId\":\"s\",\"id\":7,\"time\":60,\"title\":\"Crops ready\",\"message\":\"Come back\"}");
        assertEquals("s", Game.lastReply().getString("callId"));
        assertEquals(Collections.singleton("7"), stored.getStringSet("KEY_ALARM_ID", null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // time counts seconds: 60 gives a trigger about 60000 ms from now, allowing one second of
        // slack.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 1000);

        alarms.fireAlarm(alarm);
        // Idling lets the receiver's work finish before the posted notification is read.
        Game.idle();
        Notification posted = notifications.getNotification(7);
        assertEquals("Crops ready", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_1", posted.getChannelId());
        // The notification's id is the id from the request, here 7.
        assertEquals(R.mipmap.ic_launche_round, posted.getSmallIcon().getResId());
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sameIdReplacesItsAlarmAndCancelAllClearsEverything() throws Exception {
        Game.start();
        NotificationClass.SetMessage("{\"id\":7,\"time\":60,\"title\":\"a\",\"message\":\"a\"}");
        NotificationClass.SetMessage("{\"id\":7,\"time\":90,\"title\":\"b\",\"message\":\"b\"}");
        NotificationClass.SetMessage("{\"id\":8,\"time\":60,\"title\":\"c\",\"message\":\"c\"}");
        // The second id 7 replaces the first alarm instead of adding one, so there are two alarms
        // for three calls.
        assertEquals(2, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Game.idle();
        // Firing one alarm posts exactly one notification.
        assertEquals(1, notifications.size());

        NotificationClass.CancelAll("{\"callId\":\"c\"}");
        assertEquals("c", Game.lastReply().getString("callId"));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
        // CancelAll leaves the stored id set empty rather than removing the key.
        assertTrue(stored.getStringSet("KEY_ALARM_ID", null).isEmpty());
    }

    @Test
    public void startCancelsAlarmsOfAnEarlierProcess() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (int id : new int[]{3, 4}) {
            // PendingIntent matching ignores extras, so these match any pending intent rebuilt
            // with the same request code and the NotificationClass target.
            PendingIntent pi = PendingIntent.getBroadcast(app, id, new Intent(app, NotificationClass.class).putExtra("NotificationClass_param", "{}"), PendingIntent.FLAG_IMMUTABLE);
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, pi);
        }
        stored.edit().putStringSet("KEY_ALARM_ID", new HashSet<String>(Arrays.asList("3", "4"))).commit();

        // Starting the app alone, with no bridge call, removes both alarms recorded under the
        // stored ids.
        Game.start();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void receiverPostsNothingWithoutItsExtraAndPostsWithoutTheActivity() {
        new NotificationClass().onReceive(app, new Intent(app, NotificationClass.class));
        // An intent without NotificationClass_param posts nothing.
        assertEquals(0, notifications.size());
        // An alarm that fires in a new process, where no activity has started.
        NotificationClass.activity = null;
        new NotificationClass().onReceive(app, new Intent(app, NotificationClass.class).putExtra("NotificationClass_param", "{\"id\":1,\"time\":1,\"title\":\"t\",\"message\":\"m\"}"));
        assertEquals("t", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }
}
