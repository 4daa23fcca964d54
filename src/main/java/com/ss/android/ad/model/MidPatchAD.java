/*
 * Holds one patch ad parsed from JSON with display type 2 (MIDAD_TYPE_CORNER) or 5
 * (MIDAD_TYPE_VIDEO), along with an optional guide countdown and guide video. from() builds it,
 * isValid() gates its use, and attach(), detach() and getDurationMillis() measure on-screen time
 * the same way EndPatchAD does. from() does not set the mutable flags such as closed, hasShown and
 * hasSentEndEvent. resetStatus() clears hasSentEndEvent, and it also clears closed because
 * rememberUserClose() returns false. Most methods first defer to a Robust patch through
 * PatchProxy; showOnlyOnce, rememberUserClose and isUserClosed do not.
 */
package com.ss.android.ad.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MidPatchAD {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isValid() accepts only these two display types, and showOnlyOnce() is false only for the
     * corner type.
     */
    public static final int MIDAD_TYPE_CORNER = 2;
    public static final int MIDAD_TYPE_VIDEO = 5;
    public static final String TYPE_APP = "app";
    public static final String TYPE_WEB = "web";
    public String buttonText;
    public long adId;
    public String logExtra;
    public String type;
    public int displayType;
    public boolean hasShown;
    public boolean hasSentEndEvent;
    public List<String> trackUrlList;
    public List<String> clickTrackUrlList;
    public String openUrl;
    public String webUrl;
    public String webTitle;
    /**
     * Read as a long from "display_time", unlike EndPatchAD's int; isValid() requires it to be
     * above zero.
     */
    public long displayTime;
    /**
     * Read from "ad_start_time"; isValid() requires it to be above zero.
     */
    public long adStartTime;
    /**
     * Holds the raw "enable_close" int, kept without mapping it to a boolean.
     */
    public int enableClose;
    public PatchVideoInfo patchVideoInfo;
    public ImageInfo imageInfo;
    public String appName;
    public String packageName;
    public String downloadUrl;
    public int linkMode;
    public int downloadMode;
    /**
     * hasGuideCountDownInfo() is true when this is above zero and guideWords is non-empty.
     */
    public int guideTime;
    public long skipTime;
    public long guideStartTime;
    public boolean hasGuideShown;
    public boolean hasCountDownFinished;
    /**
     * 0 while detached; attach() sets it and detach() resets it.
     */
    private long lastAttachTime;
    private long durationMillis;
    public GuideVideoInfo guideVideoInfo;
    public String guideWords;
    /**
     * Starts false, and resetStatus() sets it back to false.
     */
    public boolean closed = false;
    public boolean shouldIgnoreGuide = true;

    /**
     * Clears the per-play flags: hasSentEndEvent every time, and closed whenever
     * rememberUserClose() is false, which holds for every display type. hasShown and the guide
     * flags keep their values.
     */
    public void resetStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33077, new Class[0], Void.TYPE);
            return;
        }
        if (!rememberUserClose()) {
            this.closed = false;
        }
        this.hasSentEndEvent = false;
    }

    /**
     * True for every displayType except MIDAD_TYPE_CORNER (2), including unknown values such as 0.
     */
    public boolean showOnlyOnce() {
        return this.displayType == 5 || this.displayType != 2;
    }

    /**
     * Returns false on both branches, so a user close is never kept across resetStatus().
     */
    public boolean rememberUserClose() {
        if (this.displayType == 5) {
            return false;
        }
        return false;
    }

    public boolean isUserClosed() {
        return this.closed;
    }

    /**
     * Follows the same parsing pattern as EndPatchAD.from and adds the display type, skip and
     * guide timing, the close flag and the guide video. Null input gives null, and absent keys
     * read as "" or 0.
     */
    public static MidPatchAD from(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 33078, new Class[]{JSONObject.class}, MidPatchAD.class)) {
            return (MidPatchAD) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 33078, new Class[]{JSONObject.class}, MidPatchAD.class);
        } else if (json == null) {
            return null;
        } else {
            MidPatchAD cmd = new MidPatchAD();
            cmd.adId = json.optLong("ad_id");
            cmd.type = json.optString("type");
            cmd.displayType = json.optInt("display_type");
            cmd.logExtra = json.optString("log_extra");
            cmd.openUrl = json.optString("open_url");
            cmd.webUrl = json.optString("web_url");
            cmd.webTitle = json.optString("web_title");
            cmd.buttonText = json.optString("button_text");
            cmd.displayTime = json.optLong("display_time");
            cmd.skipTime = json.optLong("skip_time");
            cmd.guideStartTime = json.optLong("guide_start_time");
            cmd.adStartTime = json.optLong("ad_start_time");
            cmd.enableClose = json.optInt("enable_close");
            cmd.trackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("track_url_list"), null);
            cmd.clickTrackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("click_track_url_list"), null);
            JSONArray imageArray = json.optJSONArray("image_list");
            if (imageArray != null && imageArray.length() > 0) {
                cmd.imageInfo = ImageInfo.fromJson(imageArray.optJSONObject(0), true);
            }
            cmd.patchVideoInfo = PatchVideoInfo.from(json.optJSONObject("video_info"));
            // GuideVideoInfo.from gives null when "guide_video_info" is absent;
            // isGuideVideoInfoEmpty() covers that case.
            cmd.guideVideoInfo = GuideVideoInfo.from(json.optJSONObject("guide_video_info"));
            cmd.appName = json.optString("app_name");
            cmd.packageName = json.optString("package");
            cmd.downloadUrl = json.optString("download_url");
            cmd.linkMode = json.optInt("auto_open");
            cmd.downloadMode = json.optInt("download_mode");
            cmd.guideWords = json.optString("guide_words");
            cmd.guideTime = json.optInt("guide_time");
            return cmd;
        }
    }

    /**
     * Requires a valid video or image, positive adStartTime, displayTime and adId, display type 2
     * or 5, and type "app" or "web". Example: displayType 2, adStartTime 30, displayTime 10, adId
     * 7, type "app" and a valid image give true; with displayType 0 (key absent) the result is
     * false.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33079, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33079, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The video check goes through isVideoAD(), unlike the image check, so a patched
        // isVideoAD() also changes this result.
        if (!isVideoAD() && (this.imageInfo == null || !this.imageInfo.isValid())) {
            return false;
        }
        if (this.adStartTime <= 0 || this.displayTime <= 0 || this.adId <= 0 || !(this.displayType == 2 || this.displayType == 5)) {
            return false;
        }
        if (!this.type.equals(TYPE_APP) && !this.type.equals("web")) {
            return false;
        }
        return true;
    }

    public boolean isVideoAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33080, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33080, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.patchVideoInfo == null || !this.patchVideoInfo.isValid()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean supportAppDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33081, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33081, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(this.downloadUrl) || !this.type.equals(TYPE_APP)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Needs both a positive guideTime and non-empty guideWords; guideTime 3 with guideWords ""
     * gives false.
     */
    public boolean hasGuideCountDownInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33082, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33082, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.guideTime <= 0 || TextUtils.isEmpty(this.guideWords)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the guide video is missing or has an empty videoId, which is exactly when
     * guideVideoInfo is null or its isValid() would return false.
     */
    public boolean isGuideVideoInfoEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33083, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33083, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.guideVideoInfo == null || TextUtils.isEmpty(this.guideVideoInfo.videoId)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same interval accounting as EndPatchAD, so a repeated attach() restarts the
     * interval.
     */
    public void attach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33084, new Class[0], Void.TYPE);
        } else {
            this.lastAttachTime = SystemClock.elapsedRealtime();
        }
    }

    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33085, new Class[0], Void.TYPE);
        } else if (this.lastAttachTime > 0) {
            long now = SystemClock.elapsedRealtime();
            this.durationMillis += now - this.lastAttachTime;
            this.lastAttachTime = 0;
        }
    }

    /**
     * Example: with 4000 ms already accumulated and an attach 1500 ms ago, this returns 5500; once
     * detached, it returns durationMillis alone.
     */
    public long getDurationMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33086, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33086, new Class[0], Long.TYPE)).longValue();
        }
        long res = this.durationMillis;
        if (this.lastAttachTime > 0) {
            return res + (SystemClock.elapsedRealtime() - this.lastAttachTime);
        }
        return res;
    }
}
