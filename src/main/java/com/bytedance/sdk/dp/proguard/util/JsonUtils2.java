package com.bytedance.sdk.dp.proguard.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reads and writes: a missing object, key or bad text gives the default (0, false,
 * "" or null) instead of an exception.
 */
public final class JsonUtils2 {
    private JsonUtils2() {
    }

    /** The object the text holds, or null when it is empty or not a JSON object. */
    public static JSONObject parseObject(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJson(String text) {
        return parseObject(text);
    }

    public static JSONObject parseJsonObject(String text) {
        return parseObject(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parseObject(text);
    }

    public static JSONObject newObject() {
        return new JSONObject();
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json == null || !json.has(key) || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        return json == null ? defaultValue : json.optDouble(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }
}
