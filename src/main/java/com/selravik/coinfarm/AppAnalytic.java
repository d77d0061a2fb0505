/*
 * Holds analytics entry points, all with empty bodies except init, which stores the activity, and
 * logEvent. logEvent parses a request map, copies its "parameters" JSON object into a HashMap,
 * hands that to logevent, which returns at once, and then echoes the map back through clientCall.
 */
package com.selravik.coinfarm;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAnalytic {
    public static Activity activity = null;

    public static void init(Activity activity1) {
        activity = activity1;
    }
    public static void setUserId(String userId){

    }
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void logADView(String strJSON, String arg2) {
    }

    public static void logPurchase(double num, String currency) {
    }

    public static void iadview(String strJSON) {
    }

    public static void iadclick(String strJSON) {
    }

    public static void radview(String strJSON) {
    }

    public static void radclick(String strJSON) {
    }

    public static void badclick(String strJSON) {
    }

    public static void logEvent(String strJSON) {
        Map<String, Object> adParamDic = SDKHandleClass.getAttachParamDic(strJSON);
        String eventName = (String) adParamDic.get("eventName");
        JSONObject parameters = (JSONObject) adParamDic.get("parameters");
        // A missing "parameters" entry becomes an empty object, so the copy loop simply runs zero
        // times.
        if (parameters == null) parameters = new JSONObject();

        Map<String, Object> attached_param = new HashMap<String, Object>();
        // A JSONException ends the copy and keeps the keys gathered so far.
        try {
            Iterator<String> keysItr = parameters.keys();
            while(keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = parameters.get(key);
                attached_param.put(key, value);
            }
        }catch (JSONException e){

        }

        logevent(eventName, attached_param);
        // The reply is sent even when eventName is absent and null was logged.
        SDKHandleClass.clientCall(adParamDic);
    }
    public static void logevent(String eventName, Map<String, Object> parameters) {
        return;
    }
}
