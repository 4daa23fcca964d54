package com.bytedance.crash.runtime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The crash SDK's stored settings: the device id, kept across launches.
 */
public class SettingManager {
    private static final String KEY_DEVICE_ID = "device_id";
    private final SharedPreferences mPrefs;

    public SettingManager(Context context) {
        mPrefs = context.getSharedPreferences("npth", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return mPrefs.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        mPrefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
