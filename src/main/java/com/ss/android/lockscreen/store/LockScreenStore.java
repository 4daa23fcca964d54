package com.ss.android.lockscreen.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.http.data.ScreenConfigResponse;

import org.json.JSONObject;

/**
 * What the lock screen keeps between showings: the server config, the last card seen, when the
 * feed was last fetched and how often the setting tip was shown.
 */
public class LockScreenStore {
    private static final String PREFS = "lockscreen_store";
    private static final int MAX_TIP_SHOW_TIMES = 3;
    private static final LockScreenStore INSTANCE = new LockScreenStore();

    public static LockScreenStore getInstance() {
        return INSTANCE;
    }

    /** The card style the host set on the SDK. */
    public int getLockscreenStyle() {
        return LockscreenTracker.getInstance().getCardType();
    }

    /** The stored config, or one that is not valid when none was stored. */
    public ScreenConfigResponse getScreenConfig() {
        String json = prefs().getString("screen_config", null);
        try {
            return ScreenConfigResponse.fromJson(json == null ? null : new JSONObject(json));
        } catch (Exception e) {
            return ScreenConfigResponse.fromJson(null);
        }
    }

    public void setScreenConfig(ScreenConfigResponse config) {
        prefs().edit().putString("screen_config", config.toJson().toString()).apply();
    }

    public long getLastGroupId() {
        return prefs().getLong("last_group_id", 0);
    }

    public void setLastGroupId(long groupId) {
        prefs().edit().putLong("last_group_id", groupId).apply();
    }

    public long getLastFetchTime() {
        return prefs().getLong("last_fetch_time", 0);
    }

    public void setLastFetchTime(long time) {
        prefs().edit().putLong("last_fetch_time", time).apply();
    }

    public int getMaxTipShowTimes() {
        return MAX_TIP_SHOW_TIMES;
    }

    public int getTipShownTimes() {
        return prefs().getInt("tip_shown_times", 0);
    }

    public void setTipShownTimes(int times) {
        prefs().edit().putInt("tip_shown_times", times).apply();
    }

    private SharedPreferences prefs() {
        return LockscreenTracker.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
