/*
 * Holds a name and an open URL read from a JSON object and reports whether both are present.
 */
package com.ss.android.article.common.module;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SubEntranceItem {

    public static final String SP_SUBCHANNEL_KEY = "sub_channel";
    public static final String SP_SUBCHANNEL_TIME_KEY = "sub_channel_time";
    public String name;
    public String open_url;

    /**
     * Both fields are overwritten on each call. With the platform's JSONObject, a missing key
     * gives an empty string rather than null. A null json makes the first optString call throw.
     */
    public void extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 42940, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 42940, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        name = json.optString("name");
        open_url = json.optString("open_url");
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42941, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42941, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both fields must be non-empty. For example, name "Hot" with an empty open_url is
        // invalid.
        return !StringUtils.isEmpty(name)
                && !StringUtils.isEmpty(open_url);
    }


    public static ChangeQuickRedirect changeQuickRedirect;

}
