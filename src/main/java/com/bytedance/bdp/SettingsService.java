package com.bytedance.bdp;

import android.content.Context;

/**
 * Fetches a mini-app's settings from the settings server (SelfSettingsService is the runtime's own,
 * registered with BdpManager when the host gives none).
 */
public interface SettingsService {
    SettingsModel requestSettings(Context context, RequestParams requestParams);
}
