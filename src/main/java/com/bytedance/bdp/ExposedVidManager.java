/*
 * Manages vid data for mini apps. registerListener hooks an ExposedVidListener into the host's
 * registrar, but only when the host supplies one. cacheVidList copies one app's vid entry from the
 * loaded settings into the appbrand_exposed_vid_list key-value store, keyed by app id. The single
 * instance is created by the nested holder class the first time InstanceHolder is used.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONObject;

public class ExposedVidManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Registrar {
        void register(ExposedVidListener listener);
    }

    static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        static ExposedVidManager instance = new ExposedVidManager();
    }

    private ExposedVidManager() {
    }

    public static void registerListener(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4690, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4690, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Registrar registrar = HostDependManager.getInst().getExposedVidRegistrar();
        // When the host gives no registrar, registration is skipped.
        if (registrar != null) {
            registrar.register(new ExposedVidListener() {
            });
        }
    }

    /**
     * Synchronized, so concurrent calls do not interleave their reads of the settings with their
     * writes to the store.
     */
    synchronized void cacheVidList(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, this, changeQuickRedirect, false, 4691, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appId}, this, changeQuickRedirect, false, 4691, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Application context = AppbrandContext.getInst().getApplicationContext();
        JSONObject json = SettingsDao.loadVidInfo(context);
        if (json != null) {
            String value = json.optString(appId);
            // optString returns an empty string for a missing key. An app with no entry therefore
            // leaves the store untouched instead of writing an empty value.
            if (!TextUtils.isEmpty(value)) {
                KVUtil.getSharedPreferences(context, "appbrand_exposed_vid_list").edit().putString(appId, value).apply();
            }
        }
    }
}
