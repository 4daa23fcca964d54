/*
 * Collects an ad's tracking URLs from its JSON into paired fields, a List and a String form for
 * each of six events, plus the effective play time. extractTrackUrlInfoFromJson looks up each
 * event's key, trying alternate keys for impression and click tracking, and passes what it finds
 * to AdEventDispatcher.parseTrackUrl, which returns the list and leaves the string form in a
 * one-slot array.
 */
package com.ss.android.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class TrackUrlInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> mTrackUrl;
    public String mTrackUrlStr;
    public List<String> mClickTrackUrl;
    public String mClickTrackUrlStr;
    public List<String> mPlayTrackUrl;
    public String mPlayTrackUrlStr;
    public List<String> mActivePlayTrackUrl;
    public String mActivePlayTrackUrlStr;
    public List<String> mEffectivePlayTrackUrl;
    public String mEffectivePlayTrackUrlStr;
    public List<String> mPlayOverTrackUrl;
    public String mPlayOverTrackUrlStr;
    public long mEffectivePlayTime;

    public void extractTrackUrlInfoFromJson(JSONObject adJson) {
        if (PatchProxy.isSupport(new Object[]{adJson}, this, changeQuickRedirect, false, 33094, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adJson}, this, changeQuickRedirect, false, 33094, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null JSON leaves every field unchanged.
        if (adJson == null) {
            return;
        }

        // One-slot out-parameter shared by all six parseTrackUrl calls; each call overwrites
        // str[0], so the string must be copied into its field right after that call.
        String[] str = new String[1];
        // Keys are tried in this order and the first present one wins, so with both track_url_list
        // and ad_track present only track_url_list is parsed; opt returns null only for an absent
        // key, while a JSON null comes back as JSONObject.NULL and is still handed to
        // parseTrackUrl.
        Object trackUrlObj = adJson.opt("track_url_list");
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("track_url");
        }
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("ad_track_url_list");
        }
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("ad_track_url");
        }
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("ad_track");
        }
        // When no key matches, mTrackUrl and mTrackUrlStr keep whatever they held before, so
        // calling this again on the same instance can leave earlier values in place.
        if (trackUrlObj != null) {
            mTrackUrl = AdEventDispatcher.parseTrackUrl(trackUrlObj, str);
            mTrackUrlStr = str[0];
        }

        trackUrlObj = adJson.opt("click_track_url_list");
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("click_track_url");
        }
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("ad_click_track_url_list");
        }
        if (trackUrlObj == null) {
            trackUrlObj = adJson.opt("ad_click_track_url");
        }
        if (trackUrlObj != null) {
            mClickTrackUrl = AdEventDispatcher.parseTrackUrl(trackUrlObj, str);
            mClickTrackUrlStr = str[0];
        }

        trackUrlObj = adJson.opt("play_track_url_list");
        if (trackUrlObj != null) {
            mPlayTrackUrl = AdEventDispatcher.parseTrackUrl(trackUrlObj, str);
            mPlayTrackUrlStr = str[0];
        }

        trackUrlObj = adJson.opt("active_play_track_url_list");
        if (trackUrlObj != null) {
            mActivePlayTrackUrl = AdEventDispatcher.parseTrackUrl(trackUrlObj, str);
            mActivePlayTrackUrlStr = str[0];
        }

        trackUrlObj = adJson.opt("effective_play_track_url_list");
        if (trackUrlObj != null) {
            mEffectivePlayTrackUrl = AdEventDispatcher.parseTrackUrl(trackUrlObj, str);
            mEffectivePlayTrackUrlStr = str[0];
        }

        trackUrlObj = adJson.opt("playover_track_url_list");
        if (trackUrlObj != null) {
            mPlayOverTrackUrl = AdEventDispatcher.parseTrackUrl(trackUrlObj, str);
            mPlayOverTrackUrlStr = str[0];
        }
        // Unlike the URL fields, this is always overwritten: a missing key sets it to 0.
        mEffectivePlayTime = adJson.optLong("effective_play_time");
    }
}
