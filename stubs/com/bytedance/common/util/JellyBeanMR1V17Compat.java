/*
 * Stand-in for the maker's compat helpers (not served by any registry), written from the app's
 * callers: WebView scale and default user agent, API 17.
 */
package com.bytedance.common.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class JellyBeanMR1V17Compat {
    public static float getWebViewScale(WebView webView) {
        return webView == null ? 1f : webView.getScale();
    }

    public static String getWebViewDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
