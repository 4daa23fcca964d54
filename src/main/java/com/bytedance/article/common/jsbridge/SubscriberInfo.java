/*
 * Keeps, for one subscriber, a table of JsMethodInfo entries keyed by method name. The table is
 * filled through putMethodInfo and read back by single lookup, by existence check or as a whole
 * collection. Each public method first asks PatchProxy whether changeQuickRedirect supplies a
 * replacement for it, and if so returns that result instead of touching the map.
 */
package com.bytedance.article.common.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SubscriberInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * holds method name and JsMethodInfo
     */
    private final Map<String, JsMethodInfo> mMethodInfoMap = new HashMap<>();

    /**
     * Package-private, so instances can only be created by code in this package.
     */
    SubscriberInfo() {
    }

    public void putMethodInfo(String name, JsMethodInfo info) {
        if (PatchProxy.isSupport(new Object[]{name, info}, this, changeQuickRedirect, false, 1068, new Class[]{String.class, JsMethodInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, info}, this, changeQuickRedirect, false, 1068, new Class[]{String.class, JsMethodInfo.class}, Void.TYPE);
        } else {
            // A later put with the same name replaces the earlier entry, since HashMap keeps one
            // value per key.
            mMethodInfoMap.put(name, info);
        }
    }

    public JsMethodInfo getMethodInfo(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 1069, new Class[]{String.class}, JsMethodInfo.class)) {
            return (JsMethodInfo) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 1069, new Class[]{String.class}, JsMethodInfo.class);
        } else {
            // Returns null both for an unknown name and for a name mapped to null, so use
            // hasJsMethod when the two cases must be told apart.
            return mMethodInfoMap.get(name);
        }
    }

    public Collection<JsMethodInfo> getMethodInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Collection.class);
        } else {
            // HashMap.values() is a live view, so later puts show up in it and removing through it
            // changes the map.
            return mMethodInfoMap.values();
        }
    }

    public boolean hasJsMethod(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, false, 1071, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, false, 1071, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            return mMethodInfoMap.containsKey(methodName);
        }
    }
}
