/*
 * Stand-in for the maker's settings SDK interface (not served by any registry), written from the
 * app's callers: where modules read the app settings the server sent, and tell the app's hint
 * listeners (badges, red dots) to refresh.
 */
package com.ss.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

public interface IGlobalSettingService {
    JSONObject getAppSetting();

    SharedPreferences getAppSettingSp();

    void notifyAppHintListeners();
}
