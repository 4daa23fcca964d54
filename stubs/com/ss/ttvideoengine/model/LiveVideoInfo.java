/* Stand-in for the maker's video engine (not served): one stream of a live video. */
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class LiveVideoInfo {
    public String mMainUrl;
    public String mBackupUrl;

    static LiveVideoInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LiveVideoInfo info = new LiveVideoInfo();
        info.mMainUrl = json.optString("main_play_url");
        info.mBackupUrl = json.optString("backup_play_url");
        return info;
    }
}
