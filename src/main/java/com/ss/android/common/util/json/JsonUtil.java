package com.ss.android.common.util.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and sets single string values in a JSON object kept as text (extra params of a page), and
 * maps models to and from JSON through their KeyName fields (superclasses' fields included):
 * numbers, booleans, strings, JSONObject / JSONArray, nested models and lists of them.
 */
public class JsonUtil {
    private static volatile IJsonInstanceFactory sFactory;

    public static void setJsonInstanceFactory(IJsonInstanceFactory factory) {
        sFactory = factory;
    }

    /**
     * Fills obj's KeyName fields present in json (a JsonParseListener may fill a key itself), then
     * tells a JsonParseListener that it is done.
     */
    public static void updateObjectFromJson(JSONObject json, Object obj) {
        if (json == null || obj == null) {
            return;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                KeyName key = field.getAnnotation(KeyName.class);
                if (key == null || Modifier.isStatic(field.getModifiers()) || !json.has(key.value())) {
                    continue;
                }
                if (obj instanceof JsonParseListener && ((JsonParseListener) obj).parseSpecialField(key.value(), field, json)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = readValue(json.opt(key.value()), field.getType(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(obj, value);
                    }
                } catch (Exception ignored) {
                    // a value of the wrong kind leaves the field as it was
                }
            }
        }
        if (obj instanceof JsonParseListener) {
            ((JsonParseListener) obj).onFinishParse(json);
        }
    }

    /** A new model filled from json; null when none can be made. */
    @SuppressWarnings("unchecked")
    public static <T> T extractObjectFromJson(JSONObject json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        T obj = null;
        IJsonInstanceFactory factory = sFactory;
        if (factory != null) {
            obj = (T) factory.newInstance(clazz, json);
        }
        if (obj == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                obj = constructor.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        updateObjectFromJson(json, obj);
        return obj;
    }

    public static <T> List<T> extractFromJsonArray(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            T item = extractObjectFromJson(array.optJSONObject(i), clazz);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    private static Object readValue(Object raw, Class<?> type, Type generic) {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.parseInt(raw.toString());
        }
        if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.parseLong(raw.toString());
        }
        if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(raw.toString());
        }
        if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(raw.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return raw instanceof Boolean ? raw : raw instanceof Number ? ((Number) raw).intValue() != 0
                    : Boolean.parseBoolean(raw.toString());
        }
        if (type == String.class) {
            return raw.toString();
        }
        if (type == JSONObject.class || type == JSONArray.class) {
            return type.isInstance(raw) ? raw : null;
        }
        if (List.class.isAssignableFrom(type) && raw instanceof JSONArray && generic instanceof ParameterizedType) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (item instanceof Class) {
                JSONArray array = (JSONArray) raw;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Object value = readValue(array.opt(i), (Class<?>) item, item);
                    if (value != null) {
                        list.add(value);
                    }
                }
                return list;
            }
            return null;
        }
        if (raw instanceof JSONObject) {
            return extractObjectFromJson((JSONObject) raw, type);
        }
        return null;
    }

    /** JSON for a model (its KeyName fields), a list of them (an array), or a plain value. */
    public static Object toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof JSONObject || obj instanceof JSONArray || obj instanceof String || obj instanceof Number
                || obj instanceof Boolean) {
            return obj;
        }
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) obj) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject jo = new JSONObject();
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                KeyName key = field.getAnnotation(KeyName.class);
                if (key == null || Modifier.isStatic(field.getModifiers()) || jo.has(key.value())) {
                    continue;
                }
                if (obj instanceof JsonSerializable && ((JsonSerializable) obj).seriSpecialField(field.getName(), field, jo)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = toJson(field.get(obj));
                    if (value != null) {
                        jo.put(key.value(), value);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return jo;
    }

    public static String toJsonString(Object obj) {
        Object json = toJson(obj);
        return json == null ? null : json.toString();
    }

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
