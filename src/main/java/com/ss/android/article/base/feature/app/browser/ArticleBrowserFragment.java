package com.ss.android.article.base.feature.app.browser;

import com.ss.android.article.common.BaseBrowserFragment;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

/**
 * The app's web page fragment: a pull-to-refresh browser whose pull reloads the page given in its
 * arguments, with the app's JS bridge reachable by the screens that host it.
 */
public class ArticleBrowserFragment extends BaseBrowserFragment {

    public BaseTTAndroidObject getTTAndroidObject() {
        return mJsObject;
    }

    @Override
    public void onPullToRefresh() {
        loadUrl();
    }
}
