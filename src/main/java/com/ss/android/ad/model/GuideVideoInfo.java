/*
 * Parses a two-field guide video reference from JSON through from(). isValid() reports it usable
 * only when videoId is non-empty. Each method first defers to a Robust patch when PatchProxy
 * reports one.
 */
package com.ss.android.ad.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class GuideVideoInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String videoId;
    /**
     * Read from "video_group_id"; isValid() does not check it.
     */
    public String videoGId;

    private GuideVideoInfo() {
    }

    /**
     * Null input gives null. Missing keys read as "", so a returned object can still fail
     * isValid().
     */
    public static GuideVideoInfo from(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 33075, new Class[]{JSONObject.class}, GuideVideoInfo.class)) {
            return (GuideVideoInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 33075, new Class[]{JSONObject.class}, GuideVideoInfo.class);
        } else if (json == null) {
            return null;
        } else {
            GuideVideoInfo info = new GuideVideoInfo();
            info.videoId = json.optString("video_id");
            info.videoGId = json.optString("video_group_id");
            return info;
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33076, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33076, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !TextUtils.isEmpty(this.videoId);
    }
}
