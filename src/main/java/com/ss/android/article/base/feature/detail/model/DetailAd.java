/*
 * Base model for ads shown on the article detail page, adding a type code, label, title, source
 * and image list to BaseAd. Subclasses pass a fixed type to the constructor and extend
 * extractFields, which runs BaseAd's parsing first and then fills the fields here. isValid accepts
 * only type codes 0 to 7 before deferring to BaseAd. isImageGroupsValid checks that the first
 * three images exist.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailAd extends BaseAd {
    /**
     * Type codes stored in mDetailAdType; isValid accepts exactly this set.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_IMAGE_TITLE_BAR = 6;
    public static final int TYPE_MEDIA = 4;
    public static final int TYPE_MIX_BANNER = 3;
    public static final int TYPE_PHONE = 5;
    public static final int TYPE_RECOM_IMAGE = 7;
    public static final int TYPE_TEXTLINK = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mDetailAdType;
    /**
     * Null unless the most recent parse found at least one image.
     */
    public List<ImageInfo> mImgInfoList;
    public String mLabel;
    public String mSource;
    public String mTitle;

    public DetailAd(int detailAdType) {
        this.mDetailAdType = detailAdType;
    }

    /**
     * Leaves mDetailAdType at 0, which is TYPE_TEXTLINK.
     */
    public DetailAd() {
    }

    public void extractFields(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 34932, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 34932, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (object != null) {
            super.extractFields(object);
            this.mLabel = object.optString("label");
            this.mTitle = object.optString("title");
            this.mSource = object.optString("source");
            parseImageList(object.optJSONArray("image_list"));
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34933, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34933, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int type = this.mDetailAdType;
        // For example, a type of 8 or -1 fails here without consulting BaseAd, while 3 goes on to
        // super.isValid().
        if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5 && type != 6 && type != 7) {
            return false;
        }
        return super.isValid();
    }

    public void parseImageList(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 34934, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 34934, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // Cleared first, so a reparse that finds no images does not keep the list from an earlier
        // call.
        this.mImgInfoList = null;
        List<ImageInfo> tmpList = ImageInfo.optImageList(jsonArray, false);
        if (tmpList != null && !tmpList.isEmpty()) {
            this.mImgInfoList = tmpList;
        }
    }

    public boolean isImageGroupsValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34935, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34935, new Class[0], Boolean.TYPE)).booleanValue();
        }
        List<ImageInfo> list = this.mImgInfoList;
        // Needs at least three entries, and each of the first three must be non-null; entries
        // after the third are not checked.
        if (list == null || list.size() < 3) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            if (this.mImgInfoList.get(i) == null) {
                return false;
            }
        }
        return true;
    }
}
