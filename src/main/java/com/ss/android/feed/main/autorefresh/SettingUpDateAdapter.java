/*
 * Gives IGlobalSettingObserver an empty base, so subclasses override only the callbacks they need,
 * and every void callback does nothing.
 */
package com.ss.android.feed.main.autorefresh;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.IGlobalSettingObserver;

import org.json.JSONObject;

public class SettingUpDateAdapter implements IGlobalSettingObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SettingUpDateAdapter() {
    }

    /**
     * The default of false is what FeedAutoRefreshHelper's observer returns after posting its own
     * work.
     */
    public boolean onGetAppData(JSONObject data) {
        return false;
    }

    public void onSettingisOk() {
    }

    public void onLoadData(SharedPreferences prefs) {
    }

    public void onSaveData(SharedPreferences.Editor edit) {
    }

    public void onAccountRefresh() {
    }

    public void onGetUserData(JSONObject data) {
    }

    public void onLogConfigUpdate() {
    }

    public void checkSettingChanges(boolean firstTime) {
    }
}
