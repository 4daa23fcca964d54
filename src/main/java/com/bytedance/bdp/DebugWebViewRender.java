package com.bytedance.bdp;

import android.webkit.WebView;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.NativeViewManager;

import org.json.JSONObject;

/**
 * The render of the game's debug web view: it has no navigation bar and no native views; web API
 * answers go to its page's script as the DOM event "invokeHandler" ({callbackId, result}).
 */
public class DebugWebViewRender implements WebViewManager.WebViewHolder {
    private final WebView webView;
    private final int webViewId;

    public DebugWebViewRender(AppbrandApplicationImpl app, WebView webView, int webViewId) {
        this.webView = webView;
        this.webViewId = webViewId;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public int getWebViewId() {
        return webViewId;
    }

    @Override
    public NativeViewManager getNativeViewManager() {
        return null;
    }

    @Override
    public void invokeHandler(int callbackId, String result) {
        final String script = "window.dispatchEvent(new CustomEvent('invokeHandler', {detail: {callbackId: "
                + callbackId + ", result: " + JSONObject.quote(result) + "}}))";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    @Override
    public void setNavigationBarTitle(String title) {
    }

    @Override
    public void setNavigationBarColor(String frontColor, String backgroundColor) {
    }

    @Override
    public void setNavigationBarLoading(boolean loading) {
    }

    @Override
    public void updateNavigationBar() {
    }

    @Override
    public void pause() {
        webView.onPause();
    }

    @Override
    public void resume() {
        webView.onResume();
    }
}
