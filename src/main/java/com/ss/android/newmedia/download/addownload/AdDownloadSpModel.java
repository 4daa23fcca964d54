package com.ss.android.newmedia.download.addownload;

import org.json.JSONObject;

/**
 * One ad download whose status is followed, as AdDownloadEventStatusHandler keeps it in its
 * preferences: the ad, its log extra, the package it installs and extra event fields.
 */
public class AdDownloadSpModel {
    private static final String KEY_ID = "id";
    private static final String KEY_LOG_EXTRA = "log_extra";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_TIME = "time";

    public final long mId;
    public final String mLogExtra;
    public final String mPackageName;
    public final JSONObject mExtra;
    /** When the download started (ms). */
    public long mTime;

    public AdDownloadSpModel(long id, String logExtra, String packageName, JSONObject extra) {
        mId = id;
        mLogExtra = logExtra;
        mPackageName = packageName;
        mExtra = extra;
        mTime = System.currentTimeMillis();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, mId);
            json.putOpt(KEY_LOG_EXTRA, mLogExtra);
            json.putOpt(KEY_PACKAGE_NAME, mPackageName);
            json.putOpt(KEY_EXTRA, mExtra);
            json.put(KEY_TIME, mTime);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static AdDownloadSpModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdDownloadSpModel model = new AdDownloadSpModel(json.optLong(KEY_ID), json.optString(KEY_LOG_EXTRA, null),
                json.optString(KEY_PACKAGE_NAME, null), json.optJSONObject(KEY_EXTRA));
        model.mTime = json.optLong(KEY_TIME);
        return model;
    }
}
