package com.ss.android.common.util.json;

import org.json.JSONObject;

/**
 * Reads and sets single string values in a JSON object kept as text (extra params of a page).
 */
public class JsonUtil {

    /** The value of key in json, or null if json is not an object or has no such key. */
    public static String parseValueByName(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.optString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * json with key set to value; empty json starts a new object, other json that is not an object
     * is returned unchanged.
     */
    public static String addOrUpdateValue(String json, String key, String value) {
        try {
            JSONObject object = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
            object.put(key, value);
            return object.toString();
        } catch (Exception e) {
            return json;
        }
    }
}
