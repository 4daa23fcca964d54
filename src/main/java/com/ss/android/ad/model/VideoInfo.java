/*
 * Fills a video ad's ids and four URL lists from a JSON object. Each list key is read as a JSON
 * array and copied string by string into a new ArrayList, and the two ids are read with the
 * org.json defaults for missing keys.
 */
package com.ss.android.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mVideoGroupId;
    public String mVideoId;
    public List<String> mPlayTrackUrlList;
    public List<String> mVideoUrlList;
    public List<String> mPlayOverTrackUrlList;
    public List<String> mActionTrackUrlList;

    public void extractField(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 33095, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 33095, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // obj is not null-checked, so a null argument throws NullPointerException at the first
        // optJSONArray call.
        JSONArray array;

        array = obj.optJSONArray("play_track_url_list");
        // A missing, non-array or empty value leaves the field as it was (null on a fresh
        // instance) instead of setting an empty list.
        if (array != null && array.length() != 0) {
            mPlayTrackUrlList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that getString rejects is printed and skipped, so the list can end up
                // shorter than the array.
                try {
                    mPlayTrackUrlList.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        array = obj.optJSONArray("video_url_list");
        if (array != null && array.length() != 0) {
            mVideoUrlList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    mVideoUrlList.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing key yields an empty string here, not null.
        mVideoId = obj.optString("video_id");
        array = obj.optJSONArray("playover_track_url_list");
        if (array != null && array.length() != 0) {
            mPlayOverTrackUrlList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    mPlayOverTrackUrlList.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing or non-numeric value yields 0.
        mVideoGroupId = obj.optLong("video_group_id");
        array = obj.optJSONArray("action_track_url_list");
        if (array != null && array.length() != 0) {
            mActionTrackUrlList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    mActionTrackUrlList.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
