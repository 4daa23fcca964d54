/*
 * Stand-in for the maker's red badge SDK (not served by any registry), written from the app's
 * callers: whether the server turns the launcher badge on, and how often it may be shown, kept
 * with the app data.
 */
package com.ss.android.newmedia.redbadge;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class RedbadgeConfig {
    static final String KEY_ENABLE = "red_badge_enable";
    static final String KEY_INTERVAL = "red_badge_show_interval_second";
    private static RedbadgeConfig sInstance;
    private boolean mEnable;
    private int mShowIntervalSecond = 3600;

    public static synchronized RedbadgeConfig inst(Context context) {
        if (sInstance == null) {
            sInstance = new RedbadgeConfig();
        }
        return sInstance;
    }

    /** True when a setting changed. */
    public boolean onGetAppData(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        boolean enable = obj.optInt(KEY_ENABLE, mEnable ? 1 : 0) > 0;
        int interval = obj.optInt(KEY_INTERVAL, mShowIntervalSecond);
        boolean changed = enable != mEnable || interval != mShowIntervalSecond;
        mEnable = enable;
        mShowIntervalSecond = interval;
        return changed;
    }

    public void onLoadData(SharedPreferences sp) {
        mEnable = sp.getBoolean(KEY_ENABLE, mEnable);
        mShowIntervalSecond = sp.getInt(KEY_INTERVAL, mShowIntervalSecond);
    }

    public void onSaveData(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_ENABLE, mEnable);
        editor.putInt(KEY_INTERVAL, mShowIntervalSecond);
    }

    public boolean isEnable() {
        return mEnable;
    }
}
