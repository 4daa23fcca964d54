/*
 * Stand-in for the maker's compat helpers (not served by any registry), written from the app's
 * callers: pausing and resuming a WebView, API 11.
 */
package com.bytedance.common.util;

import android.webkit.WebView;

public class HoneyCombV11Compat {
    public static void pauseWebView(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }
}
