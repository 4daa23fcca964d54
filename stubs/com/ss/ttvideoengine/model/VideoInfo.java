/* Stand-in for the maker's video engine (not served): one clarity of a video, with its urls and size. */
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoInfo {
    public String mMainUrl;
    public String mBackupUrl1;
    public String mBackupUrl2;
    public String mBackupUrl3;
    public String mDefinition;
    public boolean isAutoDefinition;
    public long mSize;
    public int mVWidth;
    public int mVHeight;
    public int preloadSize;

    public VideoInfo(String mainUrl) {
        mMainUrl = mainUrl;
    }

    public static VideoInfo fromJson(JSONObject json) {
        VideoInfo info = new VideoInfo(json.optString("main_url"));
        info.mBackupUrl1 = json.optString("backup_url_1");
        info.mBackupUrl2 = json.optString("backup_url_2");
        info.mBackupUrl3 = json.optString("backup_url_3");
        info.mDefinition = json.optString("definition");
        info.mSize = json.optLong("size");
        info.mVWidth = json.optInt("vwidth");
        info.mVHeight = json.optInt("vheight");
        info.preloadSize = json.optInt("preload_size");
        return info;
    }

    public VideoInfo copyInfo() {
        VideoInfo info = new VideoInfo(mMainUrl);
        info.mBackupUrl1 = mBackupUrl1;
        info.mBackupUrl2 = mBackupUrl2;
        info.mBackupUrl3 = mBackupUrl3;
        info.mDefinition = mDefinition;
        info.isAutoDefinition = isAutoDefinition;
        info.mSize = mSize;
        info.mVWidth = mVWidth;
        info.mVHeight = mVHeight;
        info.preloadSize = preloadSize;
        return info;
    }
}
