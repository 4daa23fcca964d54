/*
 * Builds the absolute URLs for the feed service endpoints by joining one shared base host to a
 * fixed path, so every endpoint getter follows getBaseUrl's choice between the debug host from
 * SessionInfo.DebugFlags and the built-in default. appendStartTime adds a startTime query
 * parameter to a URL that is already built. getCommentUrlFormat returns a template on a separate
 * host, which DpApi.buildCommentUrl fills in. Each method except getCommentUrlFormat first asks
 * PatchProxy whether a patch is registered through changeQuickRedirect; if one is, the patched
 * result is returned and the body is skipped.
 */
package com.bytedance.sdk.dp.proguard.api;

import android.net.Uri;

import com.bytedance.sdk.dp.proguard.config.SessionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiUrls {
    /**
     * Passed to every PatchProxy guard in this class; the guards consult it to decide whether a
     * patched body replaces the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24974, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24974, new Class[0], String.class);
        }
        String debugHost = SessionInfo.DebugFlags.getDebugHost();
        return (debugHost == null || debugHost.length() <= 0) ? "https://feed-service.example" : debugHost;
    }

    public static String getStreamUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24975, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24975, new Class[0], String.class);
        }
        return getBaseUrl() + "/data/stream/v3/";
    }

    public static String getArticleInfoUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24976, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24976, new Class[0], String.class);
        }
        return getBaseUrl() + "/data/stream/article/info/v4/";
    }

    public static String getItemActionUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24977, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24977, new Class[0], String.class);
        }
        return getBaseUrl() + "/data/stream/item_action/v1/";
    }

    public static String getRegisterUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24978, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24978, new Class[0], String.class);
        }
        return getBaseUrl() + "/access_token/register/wap/v4/";
    }

    public static String getVideoModelUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24979, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24979, new Class[0], String.class);
        }
        return getBaseUrl() + "/data/video/model/v1/";
    }

    public static String getFeedbackUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24980, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24980, new Class[0], String.class);
        }
        return getBaseUrl() + "/feedback/report/commit";
    }

    public static String getConfigUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24981, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24981, new Class[0], String.class);
        }
        return getBaseUrl() + "/config/stream/v1";
    }

    public static String getRelatedUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24982, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24982, new Class[0], String.class);
        }
        // The two %s placeholders are left for the caller to fill with String.format. The base
        // host is already joined in, so a '%' inside a debug host would also be read as a format
        // specifier.
        return getBaseUrl() + "/data/stream/related/v1/%s/%s/";
    }

    public static String appendStartTime(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, (Object) null, changeQuickRedirect, true, 24983, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, (Object) null, changeQuickRedirect, true, 24983, new Class[]{String.class}, String.class);
        }
        Uri uri = Uri.parse(url);
        if (!uri.toString().contains("startTime=")) {
            uri = uri.buildUpon().appendQueryParameter("startTime", String.valueOf(System.currentTimeMillis())).build();
        }
        return uri.toString();
    }

    public static String getAdSiteConfigUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24984, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24984, new Class[0], String.class);
        }
        return getBaseUrl() + "/config/ad_site/v3/";
    }

    public static String getCommentUrlFormat() {
        // The first %s takes the group id, placed right after the literal 'a' in the path; the
        // second takes the utm_source value.
        return "https://news-portal.example/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }
}
