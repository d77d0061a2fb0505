/*
 * Small Gson helpers: parseJson turns text into a JsonObject, and the getters read one key,
 * treating a missing key and JSON null alike.
 */
package com.selravik.coinfarm.yzad.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonFactory {
    public static JsonObject parseJson(String json) {
        // Throws if the text is not valid JSON, and also if it parses to something other than an
        // object, such as an array.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Null when the key is absent or null.
     */
    public static String getString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int getInt(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        // For example, with fallback 5, {"n":null} gives 5 and {"n":"7"} gives 7, because getAsInt
        // also parses numeric strings.
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
