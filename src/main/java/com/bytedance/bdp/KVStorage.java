/*
 * Stores string values, each with a parallel "__type__" entry, in a SharedPreferences file named
 * from the host storage prefix, the namespace and, when app info exists, the app id. put checks a
 * per-item and a total byte quota, then writes the value and its type in one commit; remove2
 * deletes both entries. getAllKeys and getTotalSize leave the type entries out. No preferences
 * reference is kept, so getPreferences resolves the name from the current app info on each call.
 * Null keys met while scanning are reported on a background handler and logged.
 */
package com.bytedance.bdp;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.monitor.AppBrandMonitor;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;

public abstract class KVStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Byte cap for one value; put compares with >, so a value of exactly this size is accepted.
     */
    private final long itemLimit;
    /**
     * Appended to the host storage prefix in getPrefix, so separate namespaces get separate files.
     */
    private final String namespace;
    /**
     * Byte cap across all counted values; type strings never count toward it.
     */
    private final long totalLimit;

    private SharedPreferences getPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4317, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4317, new Class[0], SharedPreferences.class);
        }
        // For example, host prefix "h_", namespace "kv" and appId "42" give "h_kv42"; without app
        // info the name is just "h_kv".
        return KVUtil.getSharedPreferences(AppbrandContext.getInst().getApplicationContext(), AppbrandApplication.getInst().getAppInfo() == null ? getPrefix() : getPrefix() + AppbrandApplication.getInst().getAppInfo().appId);
    }

    /**
     * Sums the byte sizes of the stored values, read fresh from preferences.
     * Null keys are reported and contribute nothing.
     */
    public long getTotalSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4325, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4325, new Class[0], Long.TYPE)).longValue();
        }
        long total = 0;
        Set keySet = getPreferences().getAll().keySet();
        // The keys are copied into an array so they can be indexed while getPreferences is called
        // again inside the loop.
        String[] keys = new String[keySet.size()];
        keySet.toArray(keys);
        // Sums the value lengths, skipping the type entries
        for (int i = 0; i < keySet.size(); i++) {
            String key = keys[i];
            if (key == null) {
                reportNullKey();
            } else if ((!key.startsWith("__") || !key.endsWith("__")) && !key.endsWith("__type__")) {
                String string = getPreferences().getString(key, null);
                if (string != null) {
                    // Size is measured in default-charset bytes, so "abc" counts 3 while multibyte
                    // characters count more than one each.
                    total += (long) string.getBytes().length;
                }
            }
        }
        return total;
    }

    public JSONArray getAllKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4326, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4326, new Class[0], JSONArray.class);
        }
        Set keySet = getPreferences().getAll().keySet();
        JSONArray keyArray = new JSONArray();
        // Guards the iteration; an empty key set yields an empty array.
        if (keySet != null) {
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key == null) {
                    reportNullKey();
                } else if (!key.endsWith("__type__")) {
                    keyArray.put(key);
                }
            }
        }
        return keyArray;
    }

    public KVStorage(String namespace, long totalLimit, long itemLimit) {
        this.namespace = namespace;
        this.totalLimit = totalLimit;
        this.itemLimit = itemLimit;
    }

    /**
     * Posts the monitor report to the background handler, so the caller does not wait on it, then
     * logs at once on the calling thread with a fresh exception that carries the current stack.
     */
    private void reportNullKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4318, new Class[0], Void.TYPE);
            return;
        }
        PlatformThreads.getBackHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4327, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4327, new Class[0], Void.TYPE);
                } else {
                    AppBrandMonitor.reportError("mp_storage_get_a_null_key", "Get a null key.", "");
                }
            }
        });
        AppBrandLogger.eWithThrowable("AbsKVStorage", "Key is null", new Exception("Null Key"));
    }

    /**
     * Limits are checked in order: item first, then total. The value size is its byte count in the
     * default charset. Any old value under the same key is left out of the total, as the new one
     * replaces it. Example: totalLimit 100, 95 stored under other keys, 6-byte value gives
     * TOTAL_LIMIT and nothing is written.
     */
    public QuotaResult put(String key, String value, String type) {
        if (PatchProxy.isSupport(new Object[]{key, value, type}, this, changeQuickRedirect, false, 4319, new Class[]{String.class, String.class, String.class}, QuotaResult.class)) {
            return (QuotaResult) PatchProxy.accessDispatch(new Object[]{key, value, type}, this, changeQuickRedirect, false, 4319, new Class[]{String.class, String.class, String.class}, QuotaResult.class);
        }
        SharedPreferences preferences = getPreferences();
        long length = (long) value.getBytes().length;
        if (length > this.itemLimit) {
            return QuotaResult.ITEM_LIMIT;
        }
        String oldValue = preferences.getString(key, null);
        // The old value is read before getTotalSize so that its bytes can be subtracted, letting
        // an overwrite that keeps the same size pass even when the store is at its limit.
        if (length + getTotalSize() - (oldValue == null ? 0 : oldValue.getBytes().length) > this.totalLimit) {
            return QuotaResult.TOTAL_LIMIT;
        }
        // The value and its type go into a single editor and one commit; a false commit gives
        // FAIL.
        return preferences.edit().putString(key, value).putString(key + "__type__", type).commit() ? QuotaResult.OK : QuotaResult.FAIL;
    }

    public String getType(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4321, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4321, new Class[]{String.class}, String.class);
        }
        // Returns null when no type was ever stored for the key.
        return getPreferences().getString(key + "__type__", null);
    }

    public boolean clear2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4324, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4324, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Wipes the whole file, value and type entries alike.
        return getPreferences().edit().clear().commit();
    }

    public String getPrefix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4322, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4322, new Class[0], String.class);
        }
        // The namespace follows the host prefix; getPreferences may add the app id after it.
        return HostDependManager.getInst().getStoragePrefix() + this.namespace;
    }

    public String getString2(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4320, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4320, new Class[]{String.class}, String.class);
        }
        // Returns null for a missing key.
        return getPreferences().getString(key, null);
    }

    public boolean remove2(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4323, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4323, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Removes the value and its type entry in a single commit.
        return getPreferences().edit().remove(key).remove(key + "__type__").commit();
    }

    public long getItemLimit() {
        return this.itemLimit;
    }

    public long getTotalLimit() {
        return this.totalLimit;
    }
}
