/*
 * Lenient readers for org.json objects, plus a key-level merge of two objects. Instead of
 * throwing, each method falls back to a default (0, the caller's fallback, or null) when the
 * object is null or the value cannot be read. All methods are static and go through the PatchProxy
 * check before their own body.
 */
package com.ss.android.article.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONObject;

public class TTJSONUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private so the class is used only through its static methods.
     */
    private TTJSONUtils() {
    }

    public static long optLong(final JSONObject json, final String name) {
        if (PatchProxy.isSupport(new Object[]{json, name}, null, changeQuickRedirect, true, 43169, new Class[]{JSONObject.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{json, name}, null, changeQuickRedirect, true, 43169, new Class[]{JSONObject.class, String.class}, Long.TYPE)).longValue();
        } else if (json == null) {
            return 0;
        } else {
            // optString renders any stored value as text, so the number 42 and the string "42"
            // both parse to 42. A missing key, or text that is not a whole number such as "4.5" or
            // "4.0", makes Long.valueOf throw NumberFormatException, and the method returns 0.
            String value = json.optString(name);
            try {
                return Long.valueOf(value).longValue();
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static boolean optBoolean(final JSONObject json, final String name, final boolean fallback) {
        if (PatchProxy.isSupport(new Object[]{json, name, new Byte(fallback ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43170, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json, name, new Byte(fallback ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43170, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (json == null || json.isNull(name)) {
            return fallback;
        } else {
            // optInt yields -1 when the value is not numeric, which splits the cases three ways.
            // Any value of 1 or more (2, or "5") is true. Exactly 0 is false. Everything else,
            // including negative numbers, booleans and text like "true", is decided by optBoolean
            // with the fallback.
            final int value = json.optInt(name, -1);
            if (value >= 1) {
                return true;
            }
            return value == 0 ? false : json.optBoolean(name, fallback);
        }
    }

    public static JSONObject mergeJsonObject(JSONObject json1, JSONObject json2) {
        if (PatchProxy.isSupport(new Object[]{json1, json2}, null, changeQuickRedirect, true, 43171, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json1, json2}, null, changeQuickRedirect, true, 43171, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class);
        } else if (json1 == null && json2 == null) {
            return null;
        } else {
            JSONObject json = new JSONObject();
            try {
                if (json1 != null) {
                    Iterator<String> iter = json1.keys();
                    while (iter != null && iter.hasNext()) {
                        String name = iter.next();
                        // json1 is copied first and has() guards every put, so for a key present
                        // in both inputs json1's value wins. For example, {a:1} and {a:2,b:3}
                        // merge to {a:1,b:3}.
                        if (!json.has(name)) {
                            json.put(name, json1.opt(name));
                        }
                    }
                }
                if (json2 != null) {
                    Iterator<String> iter2 = json2.keys();
                    while (iter2 != null && iter2.hasNext()) {
                        String name2 = iter2.next();
                        if (!json.has(name2)) {
                            json.put(name2, json2.opt(name2));
                        }
                    }
                }
                return json;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
