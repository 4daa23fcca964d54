/*
 * Holds an ad's share title, description, icon and id, filled from JSON by extractFields; isValid
 * then checks the share fields.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

/**
 * 广告详情页的单独的字段.
 */

public class AdExtraInfo {
    /**
     * Robust hot-patch hook: when PatchProxy finds a patch for a method through it, the patch runs
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mShareTitle;
    public String mShareDesc;
    public ImageInfo mShareIcon;
    public long mId;
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34891, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34891, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        // A null object leaves every field at its previous value.
        if (obj == null) {
            return;
        }

        mShareIcon = ImageInfo.fromJson(obj.optJSONObject("share_icon"), false);
        // Missing keys give empty strings here and an id of 0 below, as org.json opt methods do.
        mShareTitle = obj.optString("share_title");
        mShareDesc = obj.optString("share_desc");
        mId = obj.optLong("id");
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34892, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34892, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // Example: title "A" with description "" returns false; both strings must be non-empty and
        // the icon must hold an image.
        return StringUtils.isEmpty(mShareTitle)==false && StringUtils.isEmpty(mShareDesc)==false
                && mShareIcon!=null && mShareIcon.mImage!=null;
    }
}
