/*
 * Gives every web event callback an empty default, so a subclass overrides only the events it
 * needs.
 */
package com.bytedance.sdk.dp.proguard.web;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class WebEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onPageStart(String url) {
    }

    public void onPageFinish(String url) {
    }

    /**
     * errorCode may be a WebView error code, an HTTP status or an SSL primary error, depending on
     * which WebViewClientHandler callback sent it.
     */
    public void onReceivedError(String url, int errorCode, String errorMsg) {
    }

    public void onProgress(int progress) {
    }

    public void onConsoleMessage(String message) {
    }
}
