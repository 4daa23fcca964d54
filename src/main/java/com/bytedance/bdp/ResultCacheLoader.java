/*
 * Returns the stored settings snapshot at once and, when it is at least cacheDuration milliseconds
 * old, also queues a background request whose valid response is saved for later reads. The caller
 * therefore gets the stale snapshot on that call, and gets the refreshed one only on a call after
 * the task finishes. The storage argument must be a PrefsSettingsStore, because it is cast to one.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ResultCacheLoader implements SettingsReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SettingsSnapshot fetchWithCache(final Context context, final Map<String, String> map, SettingsStorage settingsStorage, final AppInfoService appInfoService, final SettingsService settingsService, long cacheDuration) {
        if (PatchProxy.isSupport(new Object[]{context, map, settingsStorage, appInfoService, settingsService, new Long(cacheDuration)}, this, changeQuickRedirect, false, 6664, new Class[]{Context.class, Map.class, SettingsStorage.class, AppInfoService.class, SettingsService.class, Long.TYPE}, SettingsSnapshot.class)) {
            return (SettingsSnapshot) PatchProxy.accessDispatch(new Object[]{context, map, settingsStorage, appInfoService, settingsService, new Long(cacheDuration)}, this, changeQuickRedirect, false, 6664, new Class[]{Context.class, Map.class, SettingsStorage.class, AppInfoService.class, SettingsService.class, Long.TYPE}, SettingsSnapshot.class);
        }
        final SettingsStorage settingsStorage2 = settingsStorage;
        SettingsSnapshot load = ((PrefsSettingsStore) settingsStorage2).load();
        // Example: with cacheDuration 60000, a snapshot saved 30000 ms ago is returned with no
        // refresh, while one saved 90000 ms ago is returned and a refresh is queued.
        if (System.currentTimeMillis() - load.getTimestamp() < cacheDuration) {
            return load;
        }
        // Cached value is stale: refresh it in the background and return the cached one for now
        TaskFacade.postTaskToQueue(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6665, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6665, new Class[0], Void.TYPE);
                    return;
                }
                PrefsSettingsStore store = (PrefsSettingsStore) settingsStorage2;
                // Reloading here, rather than reusing load, picks up any save made between the
                // outer read and the task running, and its context info goes into the request.
                SettingsSnapshot cached = store.load();
                SettingsModel response = settingsService.requestSettings(context, new RequestParams.Builder(appInfoService).setExtraParams(map).setCtxInfos(cached.getContext()).build());
                SettingsSnapshot fresh = null;
                // An invalid response saves nothing, so the stored snapshot stays stale and the
                // next read queues another request.
                if (response.valid) {
                    fresh = new SettingsSnapshot();
                    fresh.setExtras(response.vidInfo);
                    fresh.setContext(response.ctxInfos);
                    fresh.setSettings(response.settings);
                    fresh.setTimestamp(System.currentTimeMillis());
                }
                if (fresh != null) {
                    store.save(fresh);
                }
                store.load();
            }
        });
        return load;
    }
}
