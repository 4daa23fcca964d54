/*
 * Keeps a single JSON configuration, stored once by load, and calls every registered
 * ConfigListener when it is stored. The instance lives in the nested Holder class, so it is built
 * on the first getInstance call, with the JVM's class-initialisation locking covering concurrent
 * first calls.
 */
package com.bytedance.sdk.dp.proguard.config2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    private JSONObject config;
    /**
     * Copy-on-write, so notifyListeners walks a snapshot and a listener added or removed during a
     * callback does not disturb the loop.
     */
    private CopyOnWriteArrayList<ConfigListener> listeners;

    private ConfigCache() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static ConfigCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24322, new Class[0], ConfigCache.class)) {
            return (ConfigCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24322, new Class[0], ConfigCache.class);
        } else {
            return Holder.instance;
        }
    }

    /**
     * Returns true when the config is newly stored or one was already present, and false only when
     * copying it fails, which leaves config null so a later call can try again. Listeners are
     * notified while this method still holds the lock.
     */
    public synchronized boolean load(JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 24323, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 24323, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        // Only the first configuration is kept; later calls are ignored
        if (this.config == null) {
            try {
                // Round-trips through text to keep a separate copy, so later edits to the caller's
                // object do not change the cached one.
                this.config = new JSONObject(config.toString());
                notifyListeners();
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    private void notifyListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24324, new Class[0], Void.TYPE);
            return;
        }
        for (ConfigListener listener : listeners) {
            // Each listener receives 0; this class passes no other value.
            listener.onChanged(0);
        }
    }

    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final ConfigCache instance = new ConfigCache();
    }
}
