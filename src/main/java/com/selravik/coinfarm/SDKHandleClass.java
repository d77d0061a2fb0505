/*
 * Bridges a Cocos2d-x JavaScript game layer to Android services. Most command methods take a JSON
 * string of attached parameters, turn it into a map, do their native work (device id, store page,
 * analytics, user id, deep-link query) and send the map back into the script engine as a
 * nativeClientCall on the GL thread. init must run first, because it stores the context and
 * activity that the other methods read and creates the Firebase instance that logEvent uses. The
 * device id is cached in a static field, and a found deep-link query is saved under "openUrl" in
 * the activity's private preferences so later calls return it.
 */
package com.selravik.coinfarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHandleClass {
	public static Context context;
	public static Activity activity;
	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * The two static fields are assigned before getDeviceId runs, because getDeviceId reads
	 * context for its first lookup.
	 */
	public static void init(final Activity activity, Context context) {
		SDKHandleClass.context = context;
		SDKHandleClass.activity = activity;

		// Flurry 初始化
		getDeviceId();
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(10000).withLogLevel(Log.WARN)
				.withListener(new FlurryAgentListener() {

					@Override
					public void onSessionStarted() {
						System.out.println("fl set over");
					}
				}).build(activity, activity.getString(R.string.flurry_app_id));

		FlurryAgent.setUserId(getDeviceId());
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}

	public static String androidId;

	/**
	 * The looked-up id is cached for the life of the process. If the lookup yields null, a random
	 * id is made once, such as "DeviceIdRandom0.37…", and reused from then on.
	 */
	public static String getDeviceId() {
		if (androidId == null) {
			androidId = Settings.System.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		if (androidId == null) {
			androidId = "DeviceIdRandom" + (new Random().nextDouble());
		}
		return androidId;
	}

	/**
	 * Malformed JSON makes the constructor throw before any key is copied, so the caller gets an
	 * empty map. Nested objects stay as JSONObject values, which logEvent relies on when it reads
	 * "parameters".
	 */
	public static Map<String, Object> getAttachParamDic(String attachParamString) {
		Map<String, Object> dic = new HashMap<String, Object>();
		try {
			JSONObject attachParam = new JSONObject(attachParamString);
			Iterator<String> it = attachParam.keys();
			while (it.hasNext()) {
				String key = it.next();
				dic.put(key, attachParam.get(key));
			}

		} catch (JSONException e) {

		}

		return dic;
	}
	
	public static String getAttachParamString(Map<String, Object> map){
		return new JSONObject(map).toString();
	}

	public static void clientCall(Map<String, Object> map) {
		JSONObject jobj = new JSONObject(map);
		// Backslashes are doubled before quotes are escaped, so the JSON survives as a JavaScript
		// string literal. In the other order, the backslashes added for the quotes would be
		// doubled too. For example, {"a":"x"} becomes nativeClientCall("{\"a\":\"x\"}");
		final String str = "nativeClientCall(\""+ jobj.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"")+"\");";
		// The script engine is evaluated on the GL thread, so the call is queued there rather than
		// run on the caller's thread.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(str);
            }
        });
	}
	
	/**
	 * Returns the value synchronously instead of through nativeClientCall. For example, GetVersion
	 * yields {"value":"1.2.1"}.
	 */
	public static String clientCallDirect(Object token) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("value", token);
		} catch (JSONException e) {
		}
		
		return jobj.toString();
	}

	public static void GetDeviceId(String attachParamString) {
		Map<String, Object> dic = getAttachParamDic(attachParamString);
		dic.put("deviceId", getDeviceId());
		clientCall(dic);
	}

	public static void OpenComment(String attachParamString) {
		Map<String, Object> p_paramDic = getAttachParamDic(attachParamString);
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The Play Store app's own activity is tried first. If no such activity exists, the web
		// store page is opened, and a second failure is ignored.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			try {
				Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);
				marketintent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ context.getPackageName()));
				marketintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(marketintent);
			} catch (ActivityNotFoundException ex) {
			}
		}
		// The reply is sent whether or not a store page opened.
		clientCall(p_paramDic);
	}

	public static void LaunchMarket(String attachParamString) {
		OpenComment(attachParamString);
	}
	
	public static void logEvent(String args) {
		Map<String, Object> p_paramDic = getAttachParamDic(args);
		String eventName = (String)p_paramDic.get("eventName");
		Map<String, String> parameters = new HashMap<String, String>();
		Bundle bundle = new Bundle();
		try {
			// "parameters" must be a nested JSON object. Each value is read with getString. A
			// JSONException stops the copy, and the event is still logged to both services with
			// the keys gathered so far.
			JSONObject paramjson = (JSONObject)p_paramDic.get("parameters");
			if (paramjson == null) paramjson = new JSONObject();
			Iterator<String> it = paramjson.keys();
			while (it.hasNext()) {
				String key = it.next();
				parameters.put(key, paramjson.getString(key));
				bundle.putString(key, paramjson.getString(key));
			}
			
		} catch (JSONException e) {
			
		}
		
		
		FlurryAgent.logEvent(eventName, parameters);
		mFirebaseAnalytics.logEvent(eventName, bundle);
		clientCall(p_paramDic);
	}
	
	public static void setUserId(String attachParamString) {
		Map<String, Object> p_paramDic = getAttachParamDic(attachParamString);
		// The same id goes to all three analytics targets before the request is echoed back.
		String userId = (String)p_paramDic.get("userId");
		FlurryAgent.setUserId(userId);
		AppAnalytic.setUserId(userId);
		FBSdk.setUserId(userId);
		clientCall(p_paramDic);
	}
	
	/**
	 * Looks for a query link in three sources, in order: the saved "openUrl" preference, the
	 * launch intent's data, then the clipboard. The first hit is sent as "queryUrl". If none is
	 * found, the reply goes without that key.
	 */
	public static void getQuery(String attachParamString) {
		final Map<String, Object> p_paramDic = getAttachParamDic(attachParamString);
		String qstr = activity.getPreferences(Activity.MODE_PRIVATE).getString("openUrl", "");
		if (qstr != null && qstr.length() > 0) {
			Log.d("jswrapper", "openurl: " + qstr);
			p_paramDic.put("queryUrl", qstr);
			clientCall(p_paramDic);
			return;
		}
		
		String dataString = activity.getIntent().getDataString();
		if (dataString != null && dataString.indexOf("coinfarm://query") > -1) {
			p_paramDic.put("queryUrl", dataString);
			clientCall(p_paramDic);
			activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("openUrl", dataString).apply();
			return;
		}
		
		// The clipboard is read on the UI thread, and the reply is sent from there.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				
				if (cmb != null && cmb.hasPrimaryClip()) {
					ClipData.Item pcitem = cmb.getPrimaryClip().getItemAt(0);
					String chtml = pcitem.getHtmlText();
					chtml = chtml == null ? "" : chtml;
					String[] clist = chtml.split("\"");
					
					if (clist.length >= 2 && clist[1].trim().startsWith("coinfarm://query=")) {
						p_paramDic.put("queryUrl", clist[1].trim());
						clientCall(p_paramDic);
						activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("openUrl", clist[1].trim()).apply();
						
						// clear clipboard
				        ClipData cd = ClipData.newPlainText("", "");
				        cmb.setPrimaryClip(cd);
						
						return;
					}
				}
				clientCall(p_paramDic);
			}
		
		});
	}
	
	public static void onOpenUrl(Intent intent) {
		if (intent == null) {
			return;
		}
		String dataString = intent.getDataString();
		if (dataString != null && dataString.indexOf("coinfarm://query=") > -1) {
			final Map<String, Object> p_paramDic = new HashMap<String, Object>();
			p_paramDic.put("callId", "SDKHandleClassgetQuery");
			p_paramDic.put("queryUrl", dataString);
			clientCall(p_paramDic);
			activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("openUrl", dataString).apply();
		}
	}
	public static String GetVersion(String param) {
		return clientCallDirect("1.2.1");
	}
	
	/**
	 * The recording commands have no native work and only echo their parameters back.
	 */
	public static void startRecording(String param) {
		Map<String, Object> p_paramDic = getAttachParamDic(param);
		clientCall(p_paramDic);
	}
	
	public static void stopRecording(String param) {
		Map<String, Object> p_paramDic = getAttachParamDic(param);
		clientCall(p_paramDic);
	}
	
}
