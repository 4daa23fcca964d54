/*
 * Image variant of DetailAd, fixed to TYPE_IMAGE by its constructor. extractFields first fills the
 * DetailAd and BaseAd fields, then reads description, image, image_width and image_height; missing
 * keys become empty strings or 0. A null object changes nothing.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DetailImageAd extends DetailAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mDesc;
    public String mImage;
    public int mImageHeight;
    public int mImageWidth;

    public DetailImageAd() {
        super(2);
    }

    public void extractFields(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 34937, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 34937, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (object != null) {
            super.extractFields(object);
            this.mDesc = object.optString("description");
            this.mImage = object.optString("image");
            this.mImageWidth = object.optInt("image_width");
            this.mImageHeight = object.optInt("image_height");
        }
    }
}
