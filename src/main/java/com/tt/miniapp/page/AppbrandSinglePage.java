package com.tt.miniapp.page;

import android.content.Context;
import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.NativeViewManager;
import com.tt.miniapp.webbridge.WebBridge;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One page of the mini app: its navigation bar over its web view (the renderer, whose script calls
 * the web APIs through the WebBridge named "ttJSCore") and the native views laid over that. It is
 * the render the navigation-bar APIs act on while it is the current page.
 */
public class AppbrandSinglePage extends LinearLayout implements WebViewManager.WebViewHolder {
    private static final AtomicInteger NEXT_WEB_VIEW_ID = new AtomicInteger(1);

    private final String url;
    private final AppbrandTitleBar titleBar;
    private final FrameLayout renderContainer;
    private final WebView webView;
    private final int webViewId = NEXT_WEB_VIEW_ID.getAndIncrement();
    private final NativeViewManager nativeViewManager;
    private boolean paused;
    /** Pull-down refresh turned off for this page (while a view is in full screen). */
    private boolean refreshDisabled;
    /** The page's bottom interaction bar; no page of this app is built with one. */
    private View bottomBar;

    /** onBack: what the page's back button does; null for a page that can't go back. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public AppbrandSinglePage(Context context, String url, View.OnClickListener onBack) {
        super(context);
        this.url = url;
        setOrientation(VERTICAL);
        titleBar = new AppbrandTitleBar(context, onBack);
        renderContainer = new FrameLayout(context);
        addView(titleBar.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(renderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebBridge(AppbrandApplicationImpl.getInst(), this), "ttJSCore");
        renderContainer.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout nativeViews = new FrameLayout(context);
        renderContainer.addView(nativeViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nativeViewManager = new NativeViewManager(nativeViews);
    }

    @Override
    public int getWebViewId() {
        return webViewId;
    }

    @Override
    public NativeViewManager getNativeViewManager() {
        return nativeViewManager;
    }

    /** Dispatches the DOM event "invokeHandler" ({callbackId, result}) to the page's script. */
    @Override
    public void invokeHandler(final int callbackId, final String result) {
        final String script = "window.dispatchEvent(new CustomEvent('invokeHandler', {detail: {callbackId: "
                + callbackId + ", result: " + JSONObject.quote(result) + "}}))";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** The url the page was opened with, query included. */
    public String getUrl() {
        return url;
    }

    /** The page's path: its url without the query. */
    public String getPagePath() {
        return pathOf(url);
    }

    public AppbrandTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void setNavigationBarTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void setNavigationBarColor(String frontColor, String backgroundColor) {
        titleBar.setColors(frontColor, backgroundColor);
    }

    @Override
    public void setNavigationBarLoading(boolean loading) {
        titleBar.setLoading(loading);
    }

    @Override
    public void updateNavigationBar() {
        titleBar.refresh();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isResumed() {
        return !paused;
    }

    public boolean isRefreshEnabled() {
        return !refreshDisabled;
    }

    public void setDisableRefresh(boolean disable) {
        refreshDisabled = disable;
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public boolean isInteractionBarShown() {
        return bottomBar.getVisibility() == VISIBLE;
    }

    public boolean isInteractionBarHidden() {
        return bottomBar.getVisibility() != VISIBLE;
    }

    public void showInteractionBar() {
        bottomBar.setVisibility(VISIBLE);
    }

    public void hideInteractionBar() {
        bottomBar.setVisibility(GONE);
    }

    /** "pages/a?x=1" -> "pages/a"; a leading '/' is dropped. */
    public static String pathOf(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query > 0 ? url.substring(0, query) : url;
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
