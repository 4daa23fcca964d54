/*
 * Describes one config entry tied to a domain and app id, carrying three string lists and a fetch
 * time. The constructor stores null arguments as empty strings, and buildKey joins a domain and
 * app id into the key form.
 */
package com.ss.android.newmedia.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class JsConfigItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String domain;

    public final String appId;

    public String key;

    /**
     * The three lists are final and start empty, so their contents change in place.
     */
    public final List<String> callList = new ArrayList<>();

    public final List<String> infoList = new ArrayList<>();

    public final List<String> eventList = new ArrayList<>();

    public long fetchTime;

    public JsConfigItem(String key, String domain, String appId) {
        // Nulls become empty strings, so domain, appId and key start out non-null.
        this.domain = domain == null ? "" : domain;
        this.appId = appId == null ? "" : appId;
        this.key = key == null ? "" : key;
    }

    public static String buildKey(String domain, String appId) {
        // When PatchProxy reports support for this method, the patched result is returned instead
        // of running the body below.
        if (PatchProxy.isSupport(new Object[]{domain, appId}, null, changeQuickRedirect, true, 50264, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{domain, appId}, null, changeQuickRedirect, true, 50264, new Class[]{String.class, String.class}, String.class);
        }
        // Example: domain "a.com" and appId "13" give "a.com_13"; if either is empty the result is
        // "".
        if (!StringUtils.isEmpty(domain) && !StringUtils.isEmpty(appId)) {
            return domain + "_" + appId;
        }
        return "";
    }
}
