/*
 * Stand-in for the maker's red badge SDK (not served by any registry), written from the app's
 * callers: the badge session (the signed-in user's key) and when it was last active, kept in
 * preferences.
 */
package com.ss.android.newmedia.redbadge.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class RedbadgeSetting {
    static final String SP_NAME = "red_badge_setting";
    private static RedbadgeSetting sInstance;
    private final SharedPreferences mSp;

    private RedbadgeSetting(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized RedbadgeSetting getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RedbadgeSetting(context);
        }
        return sInstance;
    }

    public void setRedBadgeSessionKey(String key) {
        mSp.edit().putString("session_key", key).apply();
    }

    public String getRedBadgeSessionKey() {
        return mSp.getString("session_key", "");
    }

    public void touchSession() {
        mSp.edit().putLong("last_active", System.currentTimeMillis()).apply();
    }
}
