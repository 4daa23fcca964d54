/*
 * Media variant of DetailAd, fixed to TYPE_MEDIA, carrying an image, a description, a web URL and
 * the image size. The constructor starts those fields at null or 0. extractFields fills them after
 * the DetailAd fields, and any key missing from the object becomes an empty string or 0.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DetailMediaAd extends DetailAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mDescription;
    public String mImage;
    public int mImageHeight;
    public int mImageWidth;
    public String mWebUrl;

    public DetailMediaAd() {
        super(4);
        // These assignments restate Java's default values, so a freshly built ad has no image,
        // description or web URL and zero sizes.
        this.mImage = null;
        this.mDescription = null;
        this.mWebUrl = null;
        this.mImageWidth = 0;
        this.mImageHeight = 0;
    }

    public void extractFields(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 34939, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 34939, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        super.extractFields(object);
        this.mImage = object.optString("image");
        this.mDescription = object.optString("description");
        // Read from the "web_url" key; an absent key leaves the empty string here, not null.
        this.mWebUrl = object.optString("web_url");
        this.mImageWidth = object.optInt("image_width");
        this.mImageHeight = object.optInt("image_height");
    }
}
