package com.ss.android.article.base.feature.app.browser;

import com.ss.android.article.common.BaseBrowserFragment;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

/**
 * The app's web page fragment: a pull-to-refresh browser whose pull reloads the page given in its
 * arguments, with the app's JS bridge reachable by the screens that host it. A page hosted as a
 * tab is told through the bridge when it becomes visible or hidden (mPageActive holds which it
 * was told last); on its own a page always counts as the primary page.
 */
public class ArticleBrowserFragment extends BaseBrowserFragment {
    protected boolean mPageActive;

    public BaseTTAndroidObject getTTAndroidObject() {
        return mJsObject;
    }

    @Override
    public void onPullToRefresh() {
        loadUrl();
    }

    public boolean isPrimaryPage() {
        return true;
    }

    protected void sendPageVisibilityEvent(boolean visible) {
        if (mJsObject != null) {
            mJsObject.sendEventMsg(visible ? "visible" : "invisible", null);
        }
    }
}
