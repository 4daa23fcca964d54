package com.ss.android.charge_lockscreen.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The charge lock screen's settings ("charge_lock_screen_local_enable", display state, ...), kept
 * in one preferences file.
 */
public class DisplayStateStore {
    private static DisplayStateStore sInstance;
    private final SharedPreferences prefs;

    private DisplayStateStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("charge_lock_screen", Context.MODE_PRIVATE);
    }

    public static synchronized DisplayStateStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DisplayStateStore(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
