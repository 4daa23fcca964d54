package com.tt.miniapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets up a web view of the runtime: script and DOM storage on, UTF-8 text, the runtime's user agent. */
public final class WebViewUtil {
    private WebViewUtil() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUserAgentString(ActivityUtils.getUserAgent());
    }
}
