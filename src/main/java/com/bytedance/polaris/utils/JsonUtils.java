/*
 * Turns org.json objects into Java maps whose values are all strings. jsonToMap guards against
 * null and hands off to toMap. toMap and toList call each other to handle nested objects and
 * arrays.
 */
package com.bytedance.polaris.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public  static Map<String, String> jsonToMap(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 18568, new Class[]{JSONObject.class}, Map.class)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 18568, new Class[]{JSONObject.class}, Map.class);
        }
        // A null object gives an empty map, not null.
        Map<String, String> retMap = new HashMap<String, String>();

        if(json != null) {
            retMap = toMap(json);
        }
        return retMap;
    }

    public static Map<String, String> toMap(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, 18569, new Class[]{JSONObject.class}, Map.class)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, 18569, new Class[]{JSONObject.class}, Map.class);
        }
        Map<String, String> map = new HashMap<String, String>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            // The try sits inside the loop, so a key whose value fails to convert is dropped and
            // the other keys are kept.
            try {
                String key = keysItr.next();
                Object value = object.get(key);

                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                }

                else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                // Nested values are stored as the toString of the converted List or Map, not as
                // JSON text; for example {"a":[1,2]} maps "a" to "[1, 2]".
                map.put(key, value.toString());
            } catch (JSONException e) {
            }
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, true, 18570, new Class[]{JSONArray.class}, List.class)) {
            return (List<Object>) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, true, 18570, new Class[]{JSONArray.class}, List.class);
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            // Elements keep their own type, except nested arrays and objects, which become lists
            // and string-valued maps. Unlike in toMap, a failure here is thrown to the caller as
            // JSONException.
            Object value = array.get(i);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

}
