package com.bytedance.bdp;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Key-value payload of an API call or answer (a Map), kept in insertion order; put returns this so calls chain.
 */
public class ParamMap2 extends AbstractMap<String, Object> {
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public ParamMap2() {
    }

    public ParamMap2(JSONObject json) {
        if (json == null) {
            return;
        }
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
    }

    /** From a JSON text; a null or malformed text gives an empty map. */
    public ParamMap2(String json) {
        this(parse(json));
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    @Override
    public ParamMap2 put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.put(entry.getKey(), wrap(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public JSONObject toJSONObject() {
        return toJson();
    }

    public JSONObject toJsonObject() {
        return toJson();
    }

    private static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof ParamMap2) {
            return ((ParamMap2) value).toJson();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        return value;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
