package com.bytedance.polaris.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.utils.Constants;

import org.json.JSONObject;

/** Polaris's own switches, kept in the "polaris_setting" preferences. */
public class PolarisSettings {
    private static volatile PolarisSettings sInstance;

    public static PolarisSettings inst() {
        if (sInstance == null) {
            synchronized (PolarisSettings.class) {
                if (sInstance == null) {
                    sInstance = new PolarisSettings();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getSp() {
        Context context = Polaris.getApplication();
        return context != null ? context.getSharedPreferences(Constants.KEY_FILE_NAME, Context.MODE_PRIVATE) : null;
    }

    public void putVal(String key, boolean value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getVal(String key, boolean defValue) {
        SharedPreferences sp = getSp();
        return sp != null ? sp.getBoolean(key, defValue) : defValue;
    }

    /** Takes the red packet award switch from the app settings when they carry it. */
    public void tryUpdateAppSetting(JSONObject settings) {
        if (settings != null && settings.has(Constants.KEY_REDPACKET_AWARD_SWITCH)) {
            putVal(Constants.KEY_REDPACKET_AWARD_SWITCH, settings.optBoolean(Constants.KEY_REDPACKET_AWARD_SWITCH));
        }
    }
}
