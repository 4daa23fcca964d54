package com.tt.miniapphost.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSONObject by chained puts; starts empty, from a JSON string (an unreadable one gives an
 * empty object) or from a JSONObject.
 */
public class JsonBuilder {
    private final JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    public JsonBuilder(String jsonString) {
        JSONObject parsed;
        try {
            parsed = jsonString == null ? new JSONObject() : new JSONObject(jsonString);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public JsonBuilder(JSONObject jsonObject) {
        json = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public JsonBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
