/*
 * Keeps one settings provider per name and reads settings JSON through it. On the first request
 * for a name, getInstance opens a shared-preferences store named after it. It then looks up the
 * settings service and settings reader in the BdpManager registry, registering default
 * implementations when either is missing, and caches the new provider in a concurrent map.
 * loadJson passes the stored collaborators and a one-hour timeout to the reader and never returns
 * null.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BdpSettingsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled only by getInstance, keyed by the name argument; nothing in this class removes
     * entries.
     */
    private static Map<String, BdpSettingsProvider> instances = new ConcurrentHashMap<>();
    private SettingsService settingsService;
    private AppInfoService appInfoService;
    private Context context;
    private SettingsReader settingsReader;
    private PrefsSettingsStore settingsStore;
    /**
     * 3600000 ms is 60 × 60 × 1000, one hour; this class has no setter, so loadJson always passes
     * this value.
     */
    private long timeoutMillis = 3600000;

    public JSONObject loadJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6273, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6273, new Class[0], JSONObject.class);
        }
        // The reader gets the context, store, both services and timeout, with null in the second
        // position; the returned object's getSettings may be null.
        JSONObject c = this.settingsReader.read(this.context, null, this.settingsStore, this.appInfoService, this.settingsService, this.timeoutMillis).getSettings();
        // A missing result becomes a fresh empty JSONObject, so callers can read keys without a
        // null check.
        if (c == null) {
            return new JSONObject();
        }
        return c;
    }

    public BdpSettingsProvider(Context context, PrefsSettingsStore prefsSettingsStore, SettingsService settingsService, AppInfoService appInfoService, SettingsReader settingsReader) {
        this.context = context;
        this.settingsStore = prefsSettingsStore;
        this.settingsService = settingsService;
        this.appInfoService = appInfoService;
        this.settingsReader = settingsReader;
    }

    public static BdpSettingsProvider getInstance(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, 6272, new Class[]{Context.class, String.class}, BdpSettingsProvider.class)) {
            return (BdpSettingsProvider) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, 6272, new Class[]{Context.class, String.class}, BdpSettingsProvider.class);
        } else if (instances.get(name) != null) {
            return instances.get(name);
        } else {
            // For name "game" the preferences file is "game_bdp_settings_config", so each name
            // keeps its settings apart.
            PrefsSettingsStore prefsSettingsStore = new PrefsSettingsStore(SharedPrefsProvider.getInstance().getSharedPreferences(context, name + "_bdp_settings_config"));
            SettingsService settingsService = BdpManager.getInst().getService(SettingsService.class);
            // After registering SelfSettingsService, the service is fetched again so the provider
            // holds whatever instance the registry returns.
            if (settingsService == null) {
                BdpManager.getInst().registerService(SettingsService.class, new SelfSettingsService());
                settingsService = BdpManager.getInst().getService(SettingsService.class);
            }
            // AppInfoService gets no fallback, so it may be null when passed to the constructor
            // and on to the reader.
            AppInfoService appInfoService = BdpManager.getInst().getService(AppInfoService.class);
            SettingsReader settingsReader = BdpManager.getInst().getService(SettingsReader.class);
            if (settingsReader == null) {
                BdpManager.getInst().registerService(SettingsReader.class, new ResultCacheLoader());
                settingsReader = BdpManager.getInst().getService(SettingsReader.class);
            }
            BdpSettingsProvider provider = new BdpSettingsProvider(context, prefsSettingsStore, settingsService, appInfoService, settingsReader);
            instances.put(name, provider);
            return provider;
        }
    }
}
