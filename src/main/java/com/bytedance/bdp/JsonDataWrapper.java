package com.bytedance.bdp;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * JSON-backed payload: a ParamMap2 that can start from a JSONObject.
 */
public class JsonDataWrapper extends ParamMap2 {
    public JsonDataWrapper() {
    }

    public JsonDataWrapper(JSONObject json) {
        super(json);
    }

    @NonNull
    @Override
    public JsonDataWrapper put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public JSONObject toJsonObject() {
        return toJson();
    }
}
