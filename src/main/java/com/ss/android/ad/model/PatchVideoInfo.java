/*
 * Parses a patch ad's video reference and its three tracking URL lists (play, play-over and
 * effective play) from JSON. EndPatchAD and MidPatchAD call from() on their "video_info" object.
 * They use isValid() to decide whether the ad counts as a video ad.
 */
package com.ss.android.ad.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class PatchVideoInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String videoId;
    public String videoGroupId;
    /**
     * Read from "effective_play_time"; it is 0 when the key is absent.
     */
    public int effectivePlayTime;
    public List<String> playTrackUrlList;
    public List<String> playoverTrackUrlList;
    public List<String> effectivePlayTrackUrlList;
    /**
     * Starts true on each new instance, and no method in this class changes it.
     */
    public boolean needSendEffectiveTrackUrl = true;

    private PatchVideoInfo() {
    }

    /**
     * Null input gives null. Absent string keys read as "" and the play time as 0, while
     * AdEventDispatcher.parseTrackUrl builds the three lists.
     */
    public static PatchVideoInfo from(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 33087, new Class[]{JSONObject.class}, PatchVideoInfo.class)) {
            return (PatchVideoInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 33087, new Class[]{JSONObject.class}, PatchVideoInfo.class);
        } else if (json == null) {
            return null;
        } else {
            PatchVideoInfo info = new PatchVideoInfo();
            info.videoId = json.optString("video_id");
            info.videoGroupId = json.optString("video_group_id");
            info.effectivePlayTime = json.optInt("effective_play_time");
            info.playTrackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("play_track_url_list"), null);
            info.playoverTrackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("playover_track_url_list"), null);
            info.effectivePlayTrackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("effective_play_track_url_list"), null);
            return info;
        }
    }

    /**
     * Only videoId decides validity; the group id and the tracking lists are not checked.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33088, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33088, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !TextUtils.isEmpty(this.videoId);
    }
}
