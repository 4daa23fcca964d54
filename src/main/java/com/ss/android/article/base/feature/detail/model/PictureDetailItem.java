/*
 * Builds one captioned picture entry from JSON and checks that it has a title, a caption and a
 * valid image. The private constructor leaves fromJson as the only way to create an instance, so
 * isValid sees fields filled by that factory.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class PictureDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String description;
    public ImageInfo imageInfo;

    private PictureDetailItem() {
    }

    public static PictureDetailItem fromJson(JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{jsonObj}, null, changeQuickRedirect, true, 34958, new Class[]{JSONObject.class}, PictureDetailItem.class)) {
            return (PictureDetailItem) PatchProxy.accessDispatch(new Object[]{jsonObj}, null, changeQuickRedirect, true, 34958, new Class[]{JSONObject.class}, PictureDetailItem.class);
        }
        // Null input gives null. Any other object yields an item, even if every key is missing.
        if (jsonObj == null)
            return null;

        PictureDetailItem item = new PictureDetailItem();
        // An exception from ImageInfo.fromJson is caught. The item is still returned, with title
        // and description already set and imageInfo null.
        try {
            item.title = jsonObj.optString("sub_title");
            item.description = jsonObj.optString("sub_abstract");
            JSONObject imgJson = jsonObj.optJSONObject("sub_image");
            if (imgJson != null) {
                item.imageInfo = ImageInfo.fromJson(imgJson, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34959, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34959, new Class[0], Boolean.TYPE);
        }
        // fromJson stores "" for a missing "sub_abstract", so description is non-null there. The
        // title and image decide the result.
        return !StringUtils.isEmpty(title) && description != null && imageInfo != null && imageInfo.isValid();
    }
}
