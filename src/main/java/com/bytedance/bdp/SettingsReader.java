package com.bytedance.bdp;

import android.content.Context;

import java.util.Map;

/**
 * Reads a mini-app's settings: the stored copy, refreshed from the settings service when it is
 * older than the given duration (ResultCacheLoader is the runtime's own).
 */
public interface SettingsReader {
    SettingsSnapshot fetchWithCache(Context context, Map<String, String> params, SettingsStorage storage,
                                    AppInfoService appInfoService, SettingsService settingsService, long cacheDuration);

    default SettingsSnapshot read(Context context, Map<String, String> params, SettingsStorage storage,
                                  AppInfoService appInfoService, SettingsService settingsService, long cacheDuration) {
        return fetchWithCache(context, params, storage, appInfoService, settingsService, cacheDuration);
    }
}
