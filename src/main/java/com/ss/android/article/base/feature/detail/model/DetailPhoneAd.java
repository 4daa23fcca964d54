/*
 * Parses a phone-call detail ad from JSON after DetailAd.extractFields has read the shared fields.
 * It reads the same image, text and video fields as DetailMixBannerAd, plus a phone number and
 * button text. extractVideoInfo reads size, duration, id and cover from "video_info" and runs only
 * when that object is present.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 电话广告
 */
public class DetailPhoneAd extends DetailAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mImage;
    public int mDisplaySubtype;
    public String mDescription;
    public String mVideoId;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mImageWidth;
    public int mImageHeight;
    public int mVideoDuration;
    public JSONObject mVideoInfo;
    public String mVideoCover;
    public String mLabel;
    public String mSourceName;
    public String mVideoTitle;
    public String mPhoneNum;
    public String mButtonText;

    public DetailPhoneAd() {
        // Passes 5 to the DetailAd constructor, where DetailMixBannerAd passes 3.
        super(5);
    }

    @Override
    public void extractFields(JSONObject obj) {
        // A registered PatchProxy replacement, when present, takes the call and the body below
        // does not run.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34942, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34942, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null input returns before the parent parse, so nothing is changed.
        if (obj == null) {
            return;
        }
        super.extractFields(obj);

        mImage = obj.optString("image");
        mImageWidth = obj.optInt("image_width");
        mImageHeight = obj.optInt("image_height");
        mDisplaySubtype = obj.optInt("display_subtype", 3);
        mDescription = obj.optString("description");
        mLabel = obj.optString("label", "");
        mSourceName = obj.optString("source_name", "");
        mVideoInfo = obj.optJSONObject("video_info");
        mVideoTitle = obj.optString("title");
        // Both read as empty strings when their keys are missing, never as null.
        mPhoneNum = obj.optString("phone_number");
        mButtonText = obj.optString("button_text");

        // Without a "video_info" object, the video fields keep whatever values they had.
        if (mVideoInfo != null) {
            extractVideoInfo();
        }
    }

    /**
     * Must only run with mVideoInfo set. Each absent inner key gives 0 or an empty string.
     */
    private void extractVideoInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34943, new Class[0], Void.TYPE);
            return;
        }
        try {
            mVideoWidth = mVideoInfo.optInt("width");
            mVideoHeight = mVideoInfo.optInt("height");
            mVideoDuration = mVideoInfo.optInt("video_duration");
            mVideoId = mVideoInfo.optString("video_id");
            mVideoCover = mVideoInfo.optString("cover_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
