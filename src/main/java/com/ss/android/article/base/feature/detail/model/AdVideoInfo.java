/*
 * Copies name, description, icon URL and URL from a JSON object; extractFields does not set
 * mSource.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 广告的视频详情信息实体类
 */

public class AdVideoInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String desc;
    public String icon_url;
    public String url;
    public String mSource;

    public void extractFields(JSONObject show_item) {
        // A registered Robust patch replaces this method entirely.
        if (PatchProxy.isSupport(new Object[]{show_item}, this, changeQuickRedirect, false, 34893, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{show_item}, this, changeQuickRedirect, false, 34893, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        // Null input keeps the previous values.
        if (show_item == null) {
            return;
        }

        // Absent keys yield empty strings rather than null.
        name = show_item.optString("name");
        desc = show_item.optString("desc");
        icon_url = show_item.optString("icon_url");
        url = show_item.optString("url");
    }
}
