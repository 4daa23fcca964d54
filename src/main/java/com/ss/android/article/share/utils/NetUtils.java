/*
 * Builds request URLs by appending map entries as query parameters, but only for requests that are
 * not POST or PUT. The method-aware buildUrl returns the URL untouched for METHOD_POST, METHOD_PUT
 * or an empty map, and otherwise delegates to the two-argument overload, which appends each entry
 * with Uri.Builder.
 */
package com.ss.android.article.share.utils;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NetUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int METHOD_GET = 2;
    public static final int METHOD_POST = 1;
    public static final int METHOD_PUT = 3;

    public static String buildUrl(int method, String url, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{new Integer(method), url, params}, null, changeQuickRedirect, true, 43644, new Class[]{Integer.TYPE, String.class, Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(method), url, params}, null, changeQuickRedirect, true, 43644, new Class[]{Integer.TYPE, String.class, Map.class}, String.class);
        } else if (method == 1 || method == 3 || params == null || params.isEmpty()) {
            return url;
        } else {
            return buildUrl(url, params);
        }
    }

    public static String buildUrl(String url, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{url, params}, null, changeQuickRedirect, true, 43645, new Class[]{String.class, Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, params}, null, changeQuickRedirect, true, 43645, new Class[]{String.class, Map.class}, String.class);
        } else if (params == null || params.isEmpty()) {
            return url;
        } else {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each key and value is percent-encoded and appended after any existing query, in
                // the map's iteration order; a query x=1 plus y mapped to "2 3" ends as
                // ?x=1&y=2%203.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.toString();
        }
    }
}
