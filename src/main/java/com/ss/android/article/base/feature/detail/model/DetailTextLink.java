/*
 * Holds a title plus the title and URL of a web page, copied from three JSON keys.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DetailTextLink {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mTitle;
    public String mWebTitle;
    public String mWebUrl;

    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34949, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34949, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object changes nothing. Otherwise each missing key becomes an empty string,
        // overwriting any earlier value.
        if (obj == null) {
            return;
        }
        mTitle = obj.optString("title");
        mWebTitle = obj.optString("web_title");
        mWebUrl = obj.optString("web_url");
    }
}
