package com.tt.miniapphost.process.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of a call between the host and mini-app processes: named values (strings, numbers,
 * booleans, JSON, parcelables, lists), built with {@link Builder}. JSON values cross as text.
 */
public class CrossProcessDataEntity implements Parcelable {
    public static final Creator<CrossProcessDataEntity> CREATOR = new Creator<CrossProcessDataEntity>() {
        @Override
        public CrossProcessDataEntity createFromParcel(Parcel in) {
            CrossProcessDataEntity entity = new CrossProcessDataEntity();
            in.readMap(entity.values, CrossProcessDataEntity.class.getClassLoader());
            return entity;
        }

        @Override
        public CrossProcessDataEntity[] newArray(int size) {
            return new CrossProcessDataEntity[size];
        }
    };

    private final Map<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
    }

    public JSONObject getJSONObject(String key) {
        Object value = values.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            return value == null ? null : new JSONObject(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getJSONArray(String key) {
        Object value = values.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        try {
            return value == null ? null : new JSONArray(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String key) {
        Object value = values.get(key);
        return value instanceof List ? (List<String>) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelable(String key) {
        Object value = values.get(key);
        return value instanceof Parcelable ? (T) value : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            out.put(entry.getKey(), value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
        }
        dest.writeMap(out);
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }

    /** Collects the values of one entity. */
    public static class Builder {
        private final CrossProcessDataEntity entity = new CrossProcessDataEntity();

        public static Builder create() {
            return new Builder();
        }

        public Builder put(String key, Object value) {
            if (value instanceof List) {
                value = new ArrayList<>((List<?>) value);
            }
            entity.values.put(key, value);
            return this;
        }

        public CrossProcessDataEntity build() {
            return entity;
        }
    }
}
