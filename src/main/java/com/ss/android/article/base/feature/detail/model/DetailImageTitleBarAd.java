/*
 * Title-bar image variant of DetailAd, fixed to TYPE_IMAGE_TITLE_BAR. extractFields runs the
 * DetailAd parsing and then reads the image size and image string from the same object. Missing
 * keys give 0 or the empty string.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DetailImageTitleBarAd extends DetailAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mImageHeight;
    public String mImageUrl;
    public int mImageWidth;

    public DetailImageTitleBarAd() {
        super(6);
    }

    public void extractFields(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 34938, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 34938, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        super.extractFields(jsonObject);
        this.mImageHeight = jsonObject.optInt("image_height");
        this.mImageWidth = jsonObject.optInt("image_width");
        this.mImageUrl = jsonObject.optString("image");
    }
}
