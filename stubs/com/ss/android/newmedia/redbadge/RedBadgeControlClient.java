/*
 * Stand-in for the maker's red badge SDK (not served by any registry), written from the app's
 * callers: the launcher badge count waits while the app is in front; opening the app clears the
 * count it keeps. No launcher badge is drawn here (that is the vendor launchers' part).
 */
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public class RedBadgeControlClient {
    static final String SP_NAME = "red_badge";
    private static RedBadgeControlClient sInstance;
    private final Context mContext;
    private boolean mForeground;

    private RedBadgeControlClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RedBadgeControlClient inst(Context context) {
        if (sInstance == null) {
            sInstance = new RedBadgeControlClient(context);
        }
        return sInstance;
    }

    public void onResume() {
        mForeground = true;
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt("badge_count", 0).apply();
    }

    public void onPause() {
        mForeground = false;
    }

    /** The event log's ids changed: the badge service starts over with the last count. */
    public void onLogConfigUpdate() {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong("config_update_time", System.currentTimeMillis()).apply();
    }

    public boolean isAppForeground() {
        return mForeground;
    }
}
