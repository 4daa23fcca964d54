/*
 * Parses a banner-style detail ad from JSON, adding image, text, label and optional video fields
 * to what DetailAd.extractFields reads. The parent parse runs first. extractVideoInfo then reads
 * size, duration, id and cover from the stored "video_info" object, and it is called only when
 * that object exists.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DetailMixBannerAd extends DetailAd {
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
    public boolean isTongTouAd = false;

    public DetailMixBannerAd() {
        super(3);
    }

    @Override
    public void extractFields(JSONObject obj) {
        // If PatchProxy reports a registered replacement for this method, the call is forwarded to
        // it and the parsing below is skipped.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34940, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34940, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves all fields unchanged, inherited ones too.
        if (obj == null) {
            return;
        }
        super.extractFields(obj);

        mImage = obj.optString("image");
        mImageWidth = obj.optInt("image_width");
        mImageHeight = obj.optInt("image_height");
        // A missing "display_subtype" yields 3, not 0. A missing string key yields an empty
        // string.
        mDisplaySubtype = obj.optInt("display_subtype", 3);
        mDescription = obj.optString("description");
        mLabel = obj.optString("label", "");
        mSourceName = obj.optString("source_name", "");
        mVideoInfo = obj.optJSONObject("video_info");
        mVideoTitle = obj.optString("title");
        isTongTouAd = obj.optBoolean("is_tongtou_ad");
        // mVideoInfo is null when the key is absent or not an object, so the video fields then
        // keep their prior values.
        if (mVideoInfo != null) {
            extractVideoInfo();
        }
    }

    /**
     * Assumes mVideoInfo is non-null. Missing inner keys give 0 or an empty string.
     */
    private void extractVideoInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34941, new Class[0], Void.TYPE);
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
