/*
 * Extends the AppAd parse with download, rating, display and preload fields, plus the video's
 * size, duration, id and cover when a video_info object is present. extractFields reads the
 * top-level keys first and then calls extractVideoInfo, which relies on mVideoInfo already being
 * set. needPreloadResource reports whether preload_web equals 3.
 */
package com.ss.android.article.base.feature.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AppAdv18 extends AppAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String download_count;
    public String app_size;
    /**
     * Starts at -1, but extractFields overwrites it with optInt, which gives 0 when "rate" is
     * absent.
     */
    public int mRate = -1;
    public int display_subtype;
    public JSONObject mVideoInfo;
    public String mVideoId; //视频id
    public String mVideoTitle; //视频标题
    public String mVideoCover; //封面地址
    public int mVideoWidth; //宽
    public int mVideoHeight; //高
    public int mVideoDuration; //时长
    public int mPreloadWeb;

    public AppAdv18(int type) {
        super(type);
    }

    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39336, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39336, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        super.extractFields(obj);
        mRate = obj.optInt("rate");
        download_count = obj.optString("download_count");
        app_size = obj.optString("app_size");
        display_subtype = obj.optInt("display_subtype");
        // optJSONObject returns null for a missing or non-object value, and that null is what the
        // check below guards against.
        mVideoInfo = obj.optJSONObject("video_info");
        mVideoTitle = obj.optString("title");
        mPreloadWeb = obj.optInt("preload_web");

        if (mVideoInfo != null) {
            extractVideoInfo();
        }
    }

    /**
     * Must run only after mVideoInfo is set; it is private, and its only call is in extractFields,
     * after a non-null check.
     */
    private void extractVideoInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39337, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39337, new Class[0], Void.TYPE);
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

    public boolean needPreloadResource() {
        // True only for the exact value 3; a missing key gives 0, which means no preload.
        return mPreloadWeb == 3;
    }
}
