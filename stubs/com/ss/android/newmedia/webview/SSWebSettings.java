/*
 * Stand-in for the maker's web view SDK (not served by any registry), written from the app's
 * callers: the app's web view settings (scripts and storage on, hardware layer or not), the ad
 * script a detail page loads, and the page script the server asks to run on web pages.
 */
package com.ss.android.newmedia.webview;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SSWebSettings {
    private boolean mHardwareAcceleration = true;

    private SSWebSettings(Context context) {
    }

    public static SSWebSettings with(Context context) {
        return new SSWebSettings(context);
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        mHardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(mHardwareAcceleration ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    /** A javascript: URL that adds the ad script (with the ad id) to the page; "" without a script URL. */
    public static String getAdJsCommand(String jsUrl, long adId) {
        if (jsUrl == null || jsUrl.isEmpty() || adId <= 0) {
            return "";
        }
        String src = Uri.parse(jsUrl).buildUpon().appendQueryParameter("ad_id", String.valueOf(adId)).build().toString();
        return "javascript:(function(){var s=document.createElement('script');s.src='" + src.replace("'", "%27")
                + "';document.body.appendChild(s);})();";
    }

    /** Runs the server's script on a web (not transcoded) page. */
    public static void invokeHijackJsCommand(WebView webView, String js, boolean isWebType) {
        if (webView == null || js == null || js.isEmpty() || !isWebType) {
            return;
        }
        webView.loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
    }
}
