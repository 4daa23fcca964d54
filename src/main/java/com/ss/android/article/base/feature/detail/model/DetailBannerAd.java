/*
 * Banner variant of DetailAd, built with type TYPE_BANNER. Its extractFields runs the shared
 * DetailAd parsing, then adds the description, image string and image width and height. Absent
 * keys give empty strings and zero sizes, and a null object leaves every field untouched.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DetailBannerAd extends DetailAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mDesc;
    public String mImage;
    public int mImageHeight;
    public int mImageWidth;

    public DetailBannerAd() {
        super(1);
    }

    public void extractFields(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 34936, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 34936, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (object != null) {
            super.extractFields(object);
            this.mDesc = object.optString("description");
            this.mImage = object.optString("image");
            this.mImageWidth = object.optInt("image_width");
            this.mImageHeight = object.optInt("image_height");
        }
    }
}
