/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: whether the app may post notifications, and query parameters added to a URL.
 */
package com.ss.android.message.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Map;

public class ToolUtils {

    /** 1 when the app may post notifications, 0 when the user turned them off. */
    public static int areNotificationsEnabled(Context context) {
        try {
            return context != null && !NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : 1;
        } catch (Throwable e) {
            return 1;
        }
    }

    public static String addUrlParam(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
