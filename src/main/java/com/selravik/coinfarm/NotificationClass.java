/*
 * Schedules local notifications: SetMessage sets an AlarmManager broadcast back to this receiver,
 * and onReceive turns the stored parameter string into a notification. Alarm ids are kept in a
 * static set and copied to SharedPreferences after each change, so cancelAll can also cancel
 * alarms scheduled by an earlier process. init must run first, since SetMessage and cancelAll use
 * the activity, and it clears pending alarms and shown notifications at startup.
 */
package com.selravik.coinfarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationClass extends BroadcastReceiver {
    static Activity activity;
    /**
     * Created with the first notification in this process on Android O and later, then reused.
     */
    static NotificationChannel channel;
    static final String sID = "channel_1";
    static final String sName = "Coin Farm";
    /**
     * Ids scheduled since the last cancelAll, kept as strings to fit the preference string set.
     */
    static Set<String> pis = new HashSet<String>();

    public static void init(Activity act) {
        activity = act;
        cancelAll();
    }

    /**
     * Nothing to set up; it only echoes the reply.
     */
    public static void Init(String param) {
        SDKHandleClass.clientCall(SDKHandleClass.getAttachParamDic(param));
    }

    public static void SetMessage(String param){
        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        // "id" must arrive as an Integer, and "time" is a delay in seconds.
        int id = (int)paramDic.get("id");
        long time = ((Number)paramDic.get("time")).longValue();

        AlarmManager alarmcMgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, NotificationClass.class);
        String key = "NotificationClass_param";
        intent.putExtra(key, param);

        // The id is the request code and the intent carries the full param string. Scheduling the
        // same id again updates the extra, and the new alarm replaces the earlier one.
        PendingIntent pi = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        pis.add(String.valueOf(id));

        SharedPreferences sp = activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores a copy rather than the live static set.
        editor.putStringSet("KEY_ALARM_ID", new HashSet<String>(pis));
        editor.commit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The delay counts from now, so time 60 fires 60000 ms later; setExact keeps that time
            // on API 23 and above.
            alarmcMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time*1000, pi);
        }else{
            alarmcMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time*1000, pi);
        }
        SDKHandleClass.clientCall(paramDic);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Everything here goes through the given context, so an alarm arriving in a process where
        // init hasn't run is posted too.
        if(intent == null)
        {
            return;
        }

        String key = "NotificationClass_param";
        String param =  intent.getStringExtra(key);

        if(param == null || param.isEmpty())
        {
            return;
        }

        Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);

        // The notification id is the alarm id, so a later alarm with the same id replaces the
        // visible notification.
        int id = (int)paramDic.get("id");
        String title = (String)paramDic.get("title");
        String message = (String)paramDic.get("message");
        long time = ((Number)paramDic.get("time")).longValue();

        NotificationManager systemService = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));

        Intent nfIntent = activity != null ? activity.getIntent() : new Intent(context, AppActivity.class);
        // Tapping reopens the activity with its own intent, or starts it when there is none. All
        // notifications share request code 1.
        PendingIntent piIntent = PendingIntent.getActivity(context, 1, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(channel == null) {
                channel = new NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_HIGH);// IMPORTANCE_HIGH执行头弹
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                systemService.createNotificationChannel(channel);
            }
            //创建 通知 Builder
            notificationBuilder = new Notification.Builder(context, sID);
        } else {
            notificationBuilder = new Notification.Builder(context);
        }

        //建立 通知消息
        Notification notification = notificationBuilder
                .setContentTitle(title)//通知标题
                .setContentText(message)//通知内容
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())//通知时间
                .setSmallIcon(R.mipmap.ic_launche_round) //通知显示的小图标，只能用alpha图层的图片进行设置
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)) //通知栏显示的大图标
                .setAutoCancel(true)//点击后取消
                .setContentIntent(piIntent)
                .setNumber(1)
                .build();

        //发送通知
        systemService.notify(id, notification);
    }

    public static void CancelAll(String param){
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        cancelAll();
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Clears shown notifications, then cancels each stored id's alarm by rebuilding an intent for
     * this receiver with that request code. Extras are not compared when pending intents are
     * matched, so the param is not needed. Finally it empties both the set and its stored copy.
     */
    public static void cancelAll(){
        NotificationManager systemService = (NotificationManager)(activity.getSystemService(Context.NOTIFICATION_SERVICE));
        systemService.cancelAll();

        AlarmManager alarmcMgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);

        SharedPreferences sp = activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);

        Set<String> alarmIds = sp.getStringSet("KEY_ALARM_ID", null);

        if (alarmIds != null)
        {
            for (String id : alarmIds)
            {
                Intent intent = new Intent(activity, NotificationClass.class);

                PendingIntent pi = PendingIntent.getBroadcast(activity, Integer.valueOf(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                alarmcMgr.cancel(pi);
            }
        }

        pis.clear();

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("KEY_ALARM_ID", new HashSet<String>(pis));
        editor.commit();
    }
}
