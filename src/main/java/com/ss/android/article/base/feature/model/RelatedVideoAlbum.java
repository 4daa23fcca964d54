/*
 * Holds one video album recommendation; extractFields reads its title, source, cover image, counts
 * and media ids from a flat JSON object.
 */
package com.ss.android.article.base.feature.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.IAlbumStatusListener;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

/**
 * 视频专辑的相关推荐
 */
public class RelatedVideoAlbum {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    /**
     * 视频专辑的缩略图
     */
    public ImageInfo middleImage;
    /**
     * 代表着视频title名字下面的文字来源
     */
    public String source;
    public String url;
    public int count;
    public String tag;
    /**
     * Neither this listener nor mReadTimestamp is filled by extractFields; both keep their
     * defaults until set elsewhere.
     */
    public IAlbumStatusListener mIAlbumStatusListener;
    public String mediaName;
    public long mediaId;
    public int colNo;  // 列数
    public long subject_id; // 专辑id

    public long mReadTimestamp;

    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39459, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39459, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object returns early and leaves the previous values in place.
        if (obj == null) {
            return;
        }
        title = obj.optString("title");
        source = obj.optString("source");
        url = obj.optString("url");
        // count comes from comment_count and subject_id from video_subject_id, so these field
        // names do not match their keys.
        count = obj.optInt("comment_count");
        // optJSONObject gives null when middle_image is absent or not an object, and that null is
        // passed on to ImageInfo.fromJson.
        middleImage = ImageInfo.fromJson(obj.optJSONObject("middle_image"), false);
        tag = obj.optString("show_tag");
        mediaName = obj.optString("media_name");
        mediaId = obj.optLong("media_id");
        colNo = obj.optInt("col_no");
        subject_id = obj.optLong("video_subject_id");
    }

}
