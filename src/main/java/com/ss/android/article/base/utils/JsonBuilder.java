/*
 * Builds an org.json JSONObject through chained put calls, each storing one key/value pair and
 * returning this. On a JSONException the error is printed and the key is removed, so a failed put
 * also drops any value stored earlier under that key, and the chain never throws. create hands
 * back the same underlying object, not a copy, so puts made after create still change it.
 */
package com.ss.android.article.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single object that every put writes into and that create returns.
     */
    private JSONObject mJsonObject = new JSONObject();

    /**
     * For the boolean, int and long overloads, only a null key makes org.json throw.
     */
    public JsonBuilder put(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41934, new Class[]{String.class, Boolean.TYPE}, JsonBuilder.class)) {
            return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41934, new Class[]{String.class, Boolean.TYPE}, JsonBuilder.class);
        }
        try {
            this.mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            this.mJsonObject.remove(key);
        }
        return this;
    }

    public JsonBuilder put(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 41935, new Class[]{String.class, Integer.TYPE}, JsonBuilder.class)) {
            return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 41935, new Class[]{String.class, Integer.TYPE}, JsonBuilder.class);
        }
        try {
            this.mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            this.mJsonObject.remove(key);
        }
        return this;
    }

    public JsonBuilder put(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 41936, new Class[]{String.class, Long.TYPE}, JsonBuilder.class)) {
            return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 41936, new Class[]{String.class, Long.TYPE}, JsonBuilder.class);
        }
        try {
            this.mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            this.mJsonObject.remove(key);
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles, so such a value ends up removing the key instead
     * of being stored.
     */
    public JsonBuilder put(String key, double value) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(value)}, this, changeQuickRedirect, false, 41937, new Class[]{String.class, Double.TYPE}, JsonBuilder.class)) {
            return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{key, new Double(value)}, this, changeQuickRedirect, false, 41937, new Class[]{String.class, Double.TYPE}, JsonBuilder.class);
        }
        try {
            this.mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            this.mJsonObject.remove(key);
        }
        return this;
    }

    /**
     * Android's org.json treats a null value as removing the key rather than storing null.
     */
    public JsonBuilder put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 41938, new Class[]{String.class, Object.class}, JsonBuilder.class)) {
            return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 41938, new Class[]{String.class, Object.class}, JsonBuilder.class);
        }
        try {
            this.mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            this.mJsonObject.remove(key);
        }
        return this;
    }

    public JSONObject create() {
        return this.mJsonObject;
    }
}
