/* Stand-in for the maker's video engine (not served): an ad video placed in a video, with its clarities. */
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoAdRef extends VideoRef {
    public long mAdId;

    @Override
    public void extractFields(JSONObject data) {
        if (data == null) {
            return;
        }
        mAdId = data.optLong("ad_id");
        super.extractFields(data.optJSONObject("video_info") != null ? data.optJSONObject("video_info") : data);
    }
}
