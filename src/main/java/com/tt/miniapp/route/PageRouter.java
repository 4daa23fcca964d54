package com.tt.miniapp.route;

import com.bytedance.bdp.ApiPageStackCallback;
import com.bytedance.bdp.ErrorResult;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.page.AppbrandHomePageViewWindow;
import com.tt.miniapp.page.AppbrandViewWindowRoot;
import com.tt.miniapphost.AppbrandContext;

/**
 * The running mini app's page routes, by the rules the route APIs answer with: navigateTo opens a
 * page that is no tab over the others, at most MAX_PAGES deep; redirectTo puts one that is no tab in
 * the top page's place; reLaunch leaves only the url's page; switchTab leaves only the home window
 * showing the tab; navigateBack closes the top pages but never the first. Call on the main thread.
 */
public class PageRouter extends AppbrandServiceManager.ServiceBase {
    public static final int MAX_PAGES = 10;
    /** navigateTo: the stack is MAX_PAGES deep already (the message is the limit). */
    public static final int ERROR_PAGE_LIMIT = 1000;
    /** navigateTo / redirectTo: the url is a tab page. */
    public static final int ERROR_TAB_PAGE = 1001;
    /** No page is open. */
    public static final int ERROR_NO_TOP_VIEW = 1002;
    /** navigateBack on the first page. */
    public static final int ERROR_FIRST_PAGE = 1003;
    /** switchTab: the url is no tab page. */
    public static final int ERROR_NOT_TAB = 1004;

    private final AppbrandViewWindowRoot viewWindowRoot;

    PageRouter(AppbrandApplicationImpl app) {
        super(app);
        viewWindowRoot = new AppbrandViewWindowRoot(AppbrandContext.getInst().getApplicationContext());
    }

    public AppbrandViewWindowRoot getViewWindowRoot() {
        return viewWindowRoot;
    }

    public void navigateTo(String url, ApiPageStackCallback callback) {
        if (viewWindowRoot.getTopView() == null) {
            fail(callback, ERROR_NO_TOP_VIEW, "top view is null");
        } else if (isTab(url)) {
            fail(callback, ERROR_TAB_PAGE, "can only jump to non-tab pages");
        } else if (viewWindowRoot.getViewWindowCount() >= MAX_PAGES) {
            fail(callback, ERROR_PAGE_LIMIT, String.valueOf(MAX_PAGES));
        } else {
            viewWindowRoot.navigateTo(url);
            callback.onSuccess();
        }
    }

    public void redirectTo(String url, ApiPageStackCallback callback) {
        if (viewWindowRoot.getTopView() == null) {
            fail(callback, ERROR_NO_TOP_VIEW, "top view is null");
        } else if (isTab(url)) {
            fail(callback, ERROR_TAB_PAGE, "can only jump to non-tab pages");
        } else {
            viewWindowRoot.redirectTo(url);
            callback.onSuccess();
        }
    }

    public void reLaunch(String url, ApiPageStackCallback callback) {
        viewWindowRoot.reLaunch(url);
        callback.onSuccess();
    }

    /** Opens the url as the only page (the home button, the app's start). */
    public void reLaunchByUrl(String url) {
        viewWindowRoot.reLaunch(url);
    }

    public void switchTab(String url, ApiPageStackCallback callback) {
        AppbrandHomePageViewWindow home = viewWindowRoot.getAppbrandHomePage();
        if (home == null) {
            fail(callback, ERROR_NO_TOP_VIEW, "top view is null");
        } else if (home.indexOfTab(url) < 0) {
            fail(callback, ERROR_NOT_TAB, "the target page is not tab");
        } else {
            viewWindowRoot.switchTab(home.indexOfTab(url));
            callback.onSuccess();
        }
    }

    public void navigateBack(int delta, ApiPageStackCallback callback) {
        if (viewWindowRoot.getTopView() == null) {
            fail(callback, ERROR_NO_TOP_VIEW, "top view is null");
        } else if (viewWindowRoot.getViewWindowCount() <= 1) {
            fail(callback, ERROR_FIRST_PAGE, "cannot navigate back at first page");
        } else {
            viewWindowRoot.navigateBack(Math.max(delta, 1));
            callback.onSuccess();
        }
    }

    private boolean isTab(String url) {
        AppbrandHomePageViewWindow home = viewWindowRoot.getAppbrandHomePage();
        return home != null && home.indexOfTab(url) >= 0;
    }

    private static void fail(ApiPageStackCallback callback, int code, String message) {
        callback.onFailure(new ErrorResult(code, message));
    }
}
