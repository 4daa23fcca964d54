package com.ss.android.socialbase.downloader.setting;

import org.json.JSONObject;

/** Stand-in for the downloader SDK's per-download settings: int options read from a JSON object. */
public class DownloadSetting {

    private final JSONObject mSettings;

    public DownloadSetting(JSONObject settings) {
        mSettings = settings != null ? settings : new JSONObject();
    }

    public int optInt(String key, int defaultValue) {
        return mSettings.optInt(key, defaultValue);
    }
}
