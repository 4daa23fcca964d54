/*
 * Stand-in for the maker's settings SDK interface (not served by any registry), written from the
 * app's callers: where modules read the app settings the server sent.
 */
package com.ss.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

public interface IGlobalSettingService {
    JSONObject getAppSetting();

    SharedPreferences getAppSettingSp();
}
