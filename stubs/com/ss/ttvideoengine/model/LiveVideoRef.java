/* Stand-in for the maker's video engine (not served): a live video's status and its two streams. */
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class LiveVideoRef {
    public int mLiveStatus;
    public LiveVideoInfo mLiveVideo1;
    public LiveVideoInfo mLiveVideo2;

    public void extractFields(JSONObject data) {
        if (data == null) {
            return;
        }
        mLiveStatus = data.optInt("status");
        JSONObject list = data.optJSONObject("live_video_list");
        if (list != null) {
            mLiveVideo1 = LiveVideoInfo.fromJson(list.optJSONObject("video_1"));
            mLiveVideo2 = LiveVideoInfo.fromJson(list.optJSONObject("video_2"));
        }
    }
}
