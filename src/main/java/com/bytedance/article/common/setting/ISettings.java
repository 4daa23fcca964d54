package com.bytedance.article.common.setting;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A group of app settings: loaded from and saved to preferences, and updated from the server's
 * settings JSON (true when something changed).
 */
public interface ISettings {
    void loadData(SharedPreferences preferences);

    void saveData(SharedPreferences.Editor editor);

    boolean tryUpdateAppSetting(JSONObject appSettings);
}
