/*
 * Static helpers that build JSON text with org.json and convert a JSONArray into a List. Failures
 * become return values instead of exceptions: the string builders give an empty string, and the
 * list converter returns the elements read so far. Each method first offers the call to PatchProxy
 * for redirection.
 */
package com.bytedance.ttstat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String mapToJSONString(Map message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 31865, new Class[]{Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 31865, new Class[]{Map.class}, String.class);
        }
        // A null map yields null, while a map that fails to serialize yields an empty string, so
        // callers can tell the two cases apart.
        if (message == null) {
            return null;
        }
        try {
            return new JSONObject(message).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String toJSONString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 31866, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 31866, new Class[]{String.class, String.class}, String.class);
        }
        try {
            // Produces a one-entry object; for example, key "a" and value "b" give {"a":"b"}.
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
        }
        // Reached only when put throws JSONException.
        return "";
    }

    public static String toJSONString(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, true, 31867, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, true, 31867, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
        }
        return "";
    }

    public static <E> List<E> jsonArrayToList(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 31868, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 31868, new Class[]{JSONArray.class}, List.class);
        } else if (jsonArray == null) {
            // Collections.emptyList is immutable, so a caller that adds to the result must copy it
            // first. Non-null input returns a mutable ArrayList.
            return Collections.emptyList();
        } else {
            int length = jsonArray.length();
            List<E> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                try {
                    // The cast to E is unchecked and erased at runtime, so a wrong element type
                    // shows up only when the caller uses the element.
                    list.add((E) jsonArray.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    // stop at the first element that cannot be read
                    break;
                }
            }
            // Example: with five elements and a failure at index 2, the list holds elements 0 and
            // 1.
            return list;
        }
    }
}
