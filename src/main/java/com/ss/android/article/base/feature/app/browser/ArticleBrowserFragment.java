package com.ss.android.article.base.feature.app.browser;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.browser.jsbridge.BrowserTTAndroidObject;
import com.ss.android.article.common.BaseBrowserFragment;
import com.ss.android.newmedia.activity.browser.BrowserJsCallback;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

/**
 * The app's web page fragment: a pull-to-refresh browser whose pull reloads the page given in its
 * arguments, with the app's JS bridge reachable by the screens that host it. A page hosted as a
 * tab is told through the bridge when it becomes visible or hidden (mPageActive holds which it
 * was told last); on its own a page always counts as the primary page. Its bridge is the browser's
 * (BrowserTTAndroidObject), which hands a hosting browser screen's buttons and bars to the page.
 */
public class ArticleBrowserFragment extends BaseBrowserFragment {
    protected boolean mPageActive;

    public BaseTTAndroidObject getTTAndroidObject() {
        return mJsObject;
    }

    @Override
    public void initTTAndroidObject() {
        if (mJsObject == null) {
            BrowserTTAndroidObject jsObject = new BrowserTTAndroidObject(AppData.inst(), getActivity());
            jsObject.setLargeImageContext(this);
            jsObject.setWebView(mWebview);
            jsObject.setFragment(this);
            jsObject.setForumKey(mKey);
            if (getActivity() instanceof BrowserJsCallback) {
                jsObject.setBrowserJsCallback((BrowserJsCallback) getActivity());
            }
            mJsObject = jsObject;
        }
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
