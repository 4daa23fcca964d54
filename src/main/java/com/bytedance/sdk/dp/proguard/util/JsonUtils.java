package com.bytedance.sdk.dp.proguard.util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON arrays: a new one, or the one the text holds (null when it holds none).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONArray createArray() {
        return new JSONArray();
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
