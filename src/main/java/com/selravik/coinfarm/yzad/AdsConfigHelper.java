/*
 * Keeps the ads config as a map from each top-level key of a JSON object to its object value. init
 * builds the map and AdAdapter reads it through getAdsConfig on a lazily created singleton.
 * readFile separately loads an asset file as one string with its line breaks removed.
 */
package com.selravik.coinfarm.yzad;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravik.coinfarm.yzad.util.GsonFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AdsConfigHelper {
    private static AdsConfigHelper instance;

    public static AdsConfigHelper getInstance() {
        if (instance == null) {
            instance = new AdsConfigHelper();
        }
        return instance;
    }

    /**
     * Null until init runs, so getAdsConfig needs init to have been called first.
     */
    private Map<String, JsonObject> platAdsConfig;

    private AdsConfigHelper() {
    }

    /**
     * Each call starts a fresh map and drops earlier entries. Every top-level value must be a JSON
     * object. On a parse failure or a non-object value the stack trace is printed, and entries put
     * before it stay.
     */
    public void init(String configJson) {
        platAdsConfig = new HashMap<>();
        try {
            JsonObject config = GsonFactory.parseJson(configJson);
            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                platAdsConfig.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for a plat with no entry, which AdAdapter.initConfig treats as having no
     * config.
     */
    public JsonObject getAdsConfig(String plat) {
        return platAdsConfig.get(plat);
    }


    /**
     * Lines are appended with no separator, so a file with the two lines "{" and "}" becomes "{}".
     * After an IOException it returns whatever was read, which is an empty string if open failed;
     * the reader is closed in finally.
     */
    public static String readFile(String fileName, Context activity) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = activity.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(in));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
