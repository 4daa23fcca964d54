/*
 * Holds one patch ad parsed from a JSON object and tracks how long it has been on screen. from()
 * is the only way to build one, because the constructor is private. Callers check isValid() before
 * use and isVideoAD() or isImageAD() to choose the creative. attach() and detach() bracket each
 * visible interval, and getDurationMillis() adds the closed intervals to any interval still open.
 * Every method first asks PatchProxy whether a Robust patch replaces it, and if so returns that
 * patch's result instead of running its own body.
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

public class EndPatchAD {
    /**
     * Passed to PatchProxy on every call; the Robust runtime sets it when a patch for this class
     * is loaded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only "app" and "web" pass isValid(); isValid() compares against the literal "web" rather
     * than TYPE_WEB. supportAppDownload() also requires "app".
     */
    public static final String TYPE_APP = "app";
    public static final String TYPE_WEB = "web";
    public String buttonText;
    public long adId;
    public String logExtra;
    public String type;
    public boolean hasShown;
    public boolean hasSentEndEvent;
    public List<String> trackUrlList;
    public List<String> clickTrackUrlList;
    public String openUrl;
    public String webUrl;
    public String webTitle;
    /**
     * Read from "display_time"; isValid() requires it to be above zero.
     */
    public int displayTime;
    /**
     * True only when "enable_click" is exactly 1; an absent key reads as 0 and gives false.
     */
    public boolean clickEnabled;
    public PatchVideoInfo patchVideoInfo;
    public ImageInfo imageInfo;
    public String downloadUrl;
    public String packageName;
    public String appName;
    public int duration;
    public int adTitleDuration;
    public String title;
    public int titleDisplayTime;
    /**
     * Filled from the "auto_open" key, not from a key named after the field.
     */
    public int linkMode;
    public int downloadMode;
    /**
     * Holds elapsedRealtime() from the last attach(), or 0 while detached; detach() and
     * getDurationMillis() treat 0 as the detached marker.
     */
    private long lastAttachTime;
    /**
     * Sum in milliseconds of the closed attach–detach intervals; only detach() adds to it.
     */
    private long durationMillis;

    /**
     * Private, so from() is the only factory.
     */
    private EndPatchAD() {}

    /**
     * Returns null for null input. Otherwise, absent string keys read as "" and absent numbers as
     * 0, so this never rejects an ad; deciding validity is left to isValid().
     */
    public static EndPatchAD from(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 33066, new Class[]{JSONObject.class}, EndPatchAD.class)) {
            return (EndPatchAD) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 33066, new Class[]{JSONObject.class}, EndPatchAD.class);
        } else if (json == null) {
            return null;
        } else {
            EndPatchAD cmd = new EndPatchAD();
            cmd.adId = json.optLong("ad_id");
            cmd.type = json.optString("type");
            cmd.logExtra = json.optString("log_extra");
            cmd.openUrl = json.optString("open_url");
            cmd.webUrl = json.optString("web_url");
            cmd.webTitle = json.optString("web_title");
            cmd.buttonText = json.optString("button_text");
            cmd.displayTime = json.optInt("display_time");
            cmd.clickEnabled = json.optInt("enable_click") == 1;
            cmd.trackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("track_url_list"), null);
            cmd.clickTrackUrlList = AdEventDispatcher.parseTrackUrl(json.opt("click_track_url_list"), null);
            // Only the first entry of image_list is used. An absent or empty array leaves
            // imageInfo null, and isValid() treats that the same as an invalid image.
            JSONArray imageArray = json.optJSONArray("image_list");
            if (imageArray != null && imageArray.length() > 0) {
                cmd.imageInfo = ImageInfo.fromJson(imageArray.optJSONObject(0), true);
            }
            // PatchVideoInfo.from returns null when "video_info" is absent, so patchVideoInfo may
            // be null.
            cmd.patchVideoInfo = PatchVideoInfo.from(json.optJSONObject("video_info"));
            cmd.downloadUrl = json.optString("download_url");
            cmd.appName = json.optString("app_name");
            cmd.packageName = json.optString("package");
            cmd.title = json.optString("title");
            cmd.titleDisplayTime = json.optInt("title_display_time");
            cmd.linkMode = json.optInt("auto_open");
            cmd.downloadMode = json.optInt("download_mode");
            return cmd;
        }
    }

    /**
     * True when at least one creative (video or image) is valid and displayTime, adId and type all
     * pass. Example: no video, a valid image, type "web", displayTime 5 and adId 12 gives true;
     * the same ad with type "" (key absent) gives false.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33067, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33067, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if ((this.patchVideoInfo == null || !this.patchVideoInfo.isValid()) && (this.imageInfo == null || !this.imageInfo.isValid())) {
            return false;
        }
        // After from(), type is never null, because optString returns "" for a missing key, so
        // these equals calls do not throw.
        if (this.displayTime <= 0 || this.adId <= 0 || (!this.type.equals(TYPE_APP) && !this.type.equals("web"))) {
            return false;
        }
        return true;
    }

    public boolean isVideoAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33068, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33068, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.patchVideoInfo == null || !this.patchVideoInfo.isValid()) {
            return false;
        }
        return true;
    }

    public boolean isImageAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33069, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33069, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.imageInfo == null || !this.imageInfo.isValid()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only for type "app" with a non-empty downloadUrl; a "web" ad that carries a download
     * URL still gives false.
     */
    public boolean supportAppDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33070, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33070, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(this.downloadUrl) || !this.type.equals(TYPE_APP)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts a visible interval. Calling it twice without detach() restarts the interval and drops
     * the time since the first call.
     */
    public void attach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33071, new Class[0], Void.TYPE);
        } else {
            this.lastAttachTime = SystemClock.elapsedRealtime();
        }
    }

    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33072, new Class[0], Void.TYPE);
        } else if (this.lastAttachTime > 0) {
            long now = SystemClock.elapsedRealtime();
            this.durationMillis += now - this.lastAttachTime;
            this.lastAttachTime = 0;
        }
    }

    /**
     * Reads without changing state. Example: attach at 10000 ms and detach at 12500 adds 2500;
     * attach again at 20000 and call this at 21000 to get 2500 + 1000 = 3500.
     */
    public long getDurationMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33073, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33073, new Class[0], Long.TYPE)).longValue();
        }
        long res = this.durationMillis;
        if (this.lastAttachTime > 0) {
            return res + (SystemClock.elapsedRealtime() - this.lastAttachTime);
        }
        return res;
    }
}
