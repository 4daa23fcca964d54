/*
 * Read-only view over a JSONObject that returns values as the caller's chosen type and turns
 * JSONObject.NULL into a Java null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final JSONObject json;

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    /**
     * The cast to T is unchecked, so a wrong type shows up as a ClassCastException at the caller's
     * assignment, not inside this method.
     */
    public <T> T get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 5007, new Class[]{String.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 5007, new Class[]{String.class}, Object.class);
        }
        // opt returns null for an absent key, and an explicit JSON null is also mapped to null, so
        // callers cannot tell the two cases apart.
        Object opt = json.opt(key);
        if (opt == JSONObject.NULL) {
            return null;
        }
        return (T) opt;
    }

    public Iterator<String> keys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5008, new Class[0], Iterator.class)) {
            return (Iterator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5008, new Class[0], Iterator.class);
        }
        return json.keys();
    }
}
