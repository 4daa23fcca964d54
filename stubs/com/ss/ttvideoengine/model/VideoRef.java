/* Stand-in for the maker's video engine (not served): a video's id, duration and its clarities, read from the video api's data. */
package com.ss.ttvideoengine.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRef {
    public String mVideoId;
    public String mAutoDefinition;
    /** Seconds; 0 when unknown. */
    public double mVideoDuration;
    public List<VideoInfo> mVideoList;

    public void extractFields(JSONObject data) {
        if (data == null) {
            return;
        }
        mVideoId = data.optString("video_id", mVideoId);
        mAutoDefinition = data.optString("auto_definition", mAutoDefinition);
        mVideoDuration = data.optDouble("video_duration", 0);
        mVideoList = new ArrayList<>();
        Object list = data.opt("video_list");
        if (list instanceof JSONArray) {
            JSONArray array = (JSONArray) list;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    mVideoList.add(VideoInfo.fromJson(item));
                }
            }
        } else if (list instanceof JSONObject) {
            // keyed entries (video_1, video_2, ...) in key order, lowest clarity first
            JSONObject object = (JSONObject) list;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            java.util.Collections.sort(keys);
            for (String key : keys) {
                JSONObject item = object.optJSONObject(key);
                if (item != null) {
                    mVideoList.add(VideoInfo.fromJson(item));
                }
            }
        }
        for (VideoInfo info : mVideoList) {
            info.isAutoDefinition = info.mDefinition != null && info.mDefinition.equals(mAutoDefinition);
        }
    }
}
