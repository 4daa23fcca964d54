/*
 * Converts an OkHttp response's headers into a map and its body into a string, a JSON object or a
 * JSON array. Null input, or a failure while reading or parsing, gives null instead of an
 * exception. Both JSON helpers read their text through bodyToString, and ResponseBody.string()
 * reads the stream once and closes it, so only one of these helpers can consume a given body. Each
 * method first runs the PatchProxy check, which hands the call to a loaded patch and returns that
 * patch's result when one is registered.
 */
package com.bytedance.sdk.dp.proguard.call;

import okhttp3.Response;
import okhttp3.ResponseBody;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Headers are copied by index with put, so when a name repeats (for example two Set-Cookie
     * lines) only the last value is kept. A null response gives null, not an empty map.
     */
    public static Map<String, String> toHeaderMap(Response response2) {
        if (PatchProxy.isSupport(new Object[]{response2}, null, changeQuickRedirect, true, 23906, new Class[]{Response.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{response2}, null, changeQuickRedirect, true, 23906, new Class[]{Response.class}, Map.class);
        }
        if (response2 != null && response2.headers() != null) {
            HashMap hashMap = new HashMap();
            int size = response2.headers().size();
            for (int i = 0; i < size; i++) {
                hashMap.put(response2.headers().name(i), response2.headers().value(i));
            }
            return hashMap;
        }
        return null;
    }

    public static String bodyToString(ResponseBody responseBody) {
        if (PatchProxy.isSupport(new Object[]{responseBody}, null, changeQuickRedirect, true, 23907, new Class[]{ResponseBody.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{responseBody}, null, changeQuickRedirect, true, 23907, new Class[]{ResponseBody.class}, String.class);
        }
        if (responseBody == null) {
            return null;
        }
        try {
            // string() reads the whole body into memory and closes it, and any read error becomes
            // null.
            return responseBody.string();
        } catch (Throwable th) {
            return null;
        }
    }

    public static JSONObject bodyToJson(ResponseBody responseBody) {
        if (PatchProxy.isSupport(new Object[]{responseBody}, null, changeQuickRedirect, true, 23908, new Class[]{ResponseBody.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{responseBody}, null, changeQuickRedirect, true, 23908, new Class[]{ResponseBody.class}, JSONObject.class);
        }
        if (responseBody == null) {
            return null;
        }
        try {
            // Null body text, or text that is not a JSON object (for example "[1,2]"), makes the
            // constructor throw, and the catch returns null.
            return new JSONObject(bodyToString(responseBody));
        } catch (Throwable th) {
            return null;
        }
    }

    public static JSONArray bodyToJsonArray(ResponseBody responseBody) {
        if (PatchProxy.isSupport(new Object[]{responseBody}, null, changeQuickRedirect, true, 23909, new Class[]{ResponseBody.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{responseBody}, null, changeQuickRedirect, true, 23909, new Class[]{ResponseBody.class}, JSONArray.class);
        }
        if (responseBody == null) {
            return null;
        }
        try {
            // The mirror of bodyToJson: a JSON object such as "{}" fails here and gives null.
            return new JSONArray(bodyToString(responseBody));
        } catch (Throwable th) {
            return null;
        }
    }
}
