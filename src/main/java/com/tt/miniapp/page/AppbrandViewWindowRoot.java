package com.tt.miniapp.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tt.miniapp.base.ui.viewwindow.ViewWindowRoot;

import java.util.List;

/**
 * The mini app's page stack: the home window at the bottom, one window per page opened over it.
 * PageRouter checks the route rules; this does the moves.
 */
public class AppbrandViewWindowRoot extends ViewWindowRoot<AppbrandViewWindowBase> {
    private final Context context;

    public AppbrandViewWindowRoot(Context context) {
        this.context = context;
    }

    /** The home window; null before the first page opened. */
    public AppbrandHomePageViewWindow getAppbrandHomePage() {
        List<AppbrandViewWindowBase> windows = getViewWindowList();
        return windows.isEmpty() || !(windows.get(0) instanceof AppbrandHomePageViewWindow)
                ? null : (AppbrandHomePageViewWindow) windows.get(0);
    }

    /** A window went back by itself (back button, drag): it leaves. */
    public void onNavigateBack(AppbrandViewWindowBase window) {
        closeViewWindow(window);
    }

    /** Opens the url in a new window on top. */
    public void navigateTo(String url) {
        PageWindow window = new PageWindow(context(), url);
        showViewWindow(window, params(url, "navigateTo"));
        window.onViewShow("navigateTo");
    }

    /** The top page gives way to the url's page. */
    public void redirectTo(String url) {
        AppbrandViewWindowBase top = getTopView();
        if (top instanceof AppbrandHomePageViewWindow) {
            ((AppbrandHomePageViewWindow) top).showPage(url);
            return;
        }
        closeViewWindow(top);
        navigateTo(url);
    }

    /** Every window leaves; a new home window (with the app config's tabs) shows the url's page. */
    public void reLaunch(String url) {
        while (getViewWindowCount() > 0) {
            closeViewWindow(getTopView());
        }
        AppbrandHomePageViewWindow home = new AppbrandHomePageViewWindow(context());
        showViewWindow(home, params(url, "reLaunch"));
        home.showPage(url);
    }

    /** Every window but the home one leaves, and the home window shows the tab. */
    public void switchTab(int tab) {
        getAppbrandHomePage().switchTab(tab);
        closeAllButHome().onViewShow("switchTab");
    }

    /** The top delta windows leave (never the home one). */
    public void navigateBack(int delta) {
        for (int i = 0; i < delta && getViewWindowCount() > 1; i++) {
            closeViewWindow(getTopView());
        }
        getTopView().onViewShow("navigateBack");
    }

    private AppbrandViewWindowBase closeAllButHome() {
        while (getViewWindowCount() > 1) {
            closeViewWindow(getTopView());
        }
        return getTopView();
    }

    private Context context() {
        return getActivity() != null ? getActivity() : context;
    }

    private static Bundle params(String url, String openType) {
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putString("openType", openType);
        return params;
    }

    /** A window showing one page over the home window; its back button goes back. */
    static class PageWindow extends AppbrandViewWindowBase {
        private final AppbrandSinglePage page;

        PageWindow(Context context, String url) {
            super(context);
            setBackgroundColor(0xFFFFFFFF);
            page = new AppbrandSinglePage(context, url, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public AppbrandSinglePage getCurrentPage() {
            return page;
        }
    }
}
