/*
 * Stand-in for the maker's settings SDK interface (not served by any registry), written from the
 * app's callers: a module told about the app's settings as they load, change and save.
 */
package com.ss.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

public interface IGlobalSettingObserver {
    void checkSettingChanges(boolean isInited);

    void onSettingisOk();

    /** True when the module took something from the app settings that needs saving. */
    boolean onGetAppData(JSONObject appData);

    void onGetUserData(JSONObject userData);

    void onSaveData(SharedPreferences.Editor editor);

    void onLoadData(SharedPreferences sp);

    void onAccountRefresh();

    void onLogConfigUpdate();
}
