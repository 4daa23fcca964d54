package com.tt.miniapp.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tt.miniapp.WebViewManager;

/**
 * One page of the mini app: its navigation bar over the area its renderer draws in. It is the render
 * the navigation-bar APIs act on while it is the current page.
 */
public class AppbrandSinglePage extends LinearLayout implements WebViewManager.IRender {
    private final String url;
    private final AppbrandTitleBar titleBar;
    private final FrameLayout renderContainer;
    private boolean paused;

    /** onBack: what the page's back button does; null for a page that can't go back. */
    public AppbrandSinglePage(Context context, String url, View.OnClickListener onBack) {
        super(context);
        this.url = url;
        setOrientation(VERTICAL);
        titleBar = new AppbrandTitleBar(context, onBack);
        renderContainer = new FrameLayout(context);
        addView(titleBar.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(renderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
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
