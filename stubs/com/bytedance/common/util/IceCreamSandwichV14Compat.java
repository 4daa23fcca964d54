/*
 * Stand-in for the maker's compat helpers (not served by any registry), written from the app's
 * callers: a WebView's text size as a level (0 smallest .. 4 largest, 2 normal), API 14.
 */
package com.bytedance.common.util;

import android.webkit.WebView;

public class IceCreamSandwichV14Compat {
    private static final int[] TEXT_ZOOM = {50, 75, 100, 150, 200};

    public static void setWebViewTextSize(WebView webView, int level) {
        if (webView == null) {
            return;
        }
        int i = Math.max(0, Math.min(TEXT_ZOOM.length - 1, level));
        webView.getSettings().setTextZoom(TEXT_ZOOM[i]);
    }
}
