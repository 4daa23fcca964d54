/*
 * Abstract browser fragment that puts the web view inside a pull-to-refresh container.
 * onCreateView finds the cover and loading-animation views and registers for night-mode changes.
 * onActivityCreated reads the EXTRA_* arguments before calling super, sets the pull mode and
 * starts the first pullToRefresh. pullToRefresh calls the subclass's onPullToRefresh and records
 * the time. The page-load callbacks end the refresh indicator, re-send the day/night flag to the
 * page and show the loading animation for the first load only. tryRefresh uses that recorded time
 * to limit later refreshes to one per mRefreshMinInterval seconds.
 */
package com.ss.android.article.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.impl.Refreshable;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.webview.SSWebView;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;

import java.util.List;

public abstract class BaseBrowserFragment extends BrowserFragment implements
    Refreshable,
    BrowserFragment.OnPageLoadListener,
    NightModeManager.Listener {
    /**
     * Argument keys read in onActivityCreated. Callers must set them before the fragment is
     * attached, or the defaults apply.
     */
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ENABLE_REFRESH = "enable_refresh";
    public static final String EXTRA_REFRESH_MIN_INTERVAL = "refresh_min_interval";
    public static final String EXTRA_ENABLE_PULL_REFRESH = "enable_pull_refresh";
    public static final String EXTRA_USE_COVER = "user_cover";
    private static final String TAG = "BaseBrowserFragment";
    /**
     * Every method checks this field first. When PatchProxy reports support, the call goes through
     * accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in getWebView. Methods that use it without a null check depend on that call
     * having run first.
     */
    protected PullToRefreshSSWebView mPullWebView;
    private View mCoverView;
    /**
     * True both by default and when the argument is absent.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mUserCover = false;
    private FrameLayout mAnimLayout;
    /**
     * Stays true until the first onPageFinished, so the loading animation is shown for the first
     * page load only.
     */
    private boolean mShowLoadAnim = true;
    private LoadingFlashView mAnimView;
    /**
     * Set on the first finished load and never cleared in this class.
     */
    private boolean mPageLoadFinished = false;
    /**
     * Makes onPageStarted show the refresh indicator only once per fragment instance.
     */
    private boolean mIsFirstRefresh = true;
    protected boolean mEnableRefresh;
    /**
     * Measured in seconds; isCanRefresh multiplies it by 1000. The default of 0 lets any later
     * millisecond pass the check.
     */
    protected int mRefreshMinInterval;
    /**
     * Milliseconds since the epoch, stamped by pullToRefresh. It starts at 0, so the first
     * isCanRefresh check passes whenever refresh is enabled.
     */
    protected long mLastRefreshTime;
    protected String mKey;
    protected String mBaseUrl;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 42393, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 42393, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The inflated layout comes from getLayoutId, so that layout must contain the cover and
        // animation ids looked up below.
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        mCoverView = mainView.findViewById(R.id.browser_cover);
        mAnimLayout = mainView.findViewById(R.id.load_anim_frame);
        mAnimView = mainView.findViewById(R.id.load_anim_view);
        // This registration is undone in both onDestroyView and onDestroy.
        NightModeManager.registerListener(this);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42394, new Class[0], Void.TYPE);
        } else {
            NightModeManager.unregisterListener(this);
            super.onDestroyView();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42395, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42395, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        setOnPageLoadListener(this);
        // The fields are filled before super.onActivityCreated runs, so any base-class work done
        // in that call already sees the key and URL.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mKey = args.getString(EXTRA_KEY);
            mBaseUrl = args.getString(EXTRA_URL);
            // Missing keys read as false and 0: refresh is off, and the interval has no minimum.
            mEnableRefresh = args.getBoolean(EXTRA_ENABLE_REFRESH);
            mRefreshMinInterval = args.getInt(EXTRA_REFRESH_MIN_INTERVAL);
            mEnablePullRefresh = args.getBoolean(EXTRA_ENABLE_PULL_REFRESH, true);
            mUserCover = args.getBoolean(EXTRA_USE_COVER, false);
        }
        super.onActivityCreated(savedInstanceState);
        // The cover stays visible only when isUseCover returns true.
        if (!isUseCover()) {
            mCoverView.setVisibility(View.GONE);
        }
        if (mEnablePullRefresh) {
            mPullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SSWebView>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<SSWebView>
                    refreshView) {
                    if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 42413, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 42413, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    } else if (!mIsLoading) {
                        BaseBrowserFragment.this.pullToRefresh();
                    }
                }

                // Left empty. PULL_FROM_START mode only ever triggers pull-down.
                public void onPullUpToRefresh(PullToRefreshBase<SSWebView>
                    refreshView) {

                }
            });
        } else {
            mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The first load runs whether or not pulling is enabled. It also stamps mLastRefreshTime,
        // which starts the throttling window.
        pullToRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_browser_fragment;
    }

    @Override
    public SSWebView getWebView(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 42396, new Class[]{View.class}, SSWebView.class)) {
            return (SSWebView) PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 42396, new Class[]{View.class}, SSWebView.class);
        }
        mPullWebView = root.findViewById(R.id.webview);
        // Lets the page keep scrolling while the refresh header is showing.
        mPullWebView.setScrollingWhileRefreshingEnabled(true);
        SSWebView webView = mPullWebView.getRefreshableView();
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge object and for the setDayMode script calls made
        // after theme changes and page loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }

    @Override
    public void initTTAndroidObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42397, new Class[0], Void.TYPE);
        } else if (mJsObject == null) {
            TTAndroidObject ttAndroidObj = new TTAndroidObject(AppData.inst(), getActivity());
            ttAndroidObj.setLargeImageContext(this);
            ttAndroidObj.setWebView(mWebview);
            ttAndroidObj.setFragment(this);
            ttAndroidObj.setForumKey(mKey);
            mJsObject = ttAndroidObj;
        }
    }

    @Override
    public void onNightModeChanged(boolean mode) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42398, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42398, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The mode argument is ignored; tryRefreshTheme reads the current state again itself.
        tryRefreshTheme();
    }

    @Override
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42399, new Class[0], Void.TYPE);
            return;
        }
        super.tryRefreshTheme();
        if (this.mPullWebView != null) {
            // The state is pushed to two places: the pull header's theme and the page script. For
            // example, with night mode on, the page is sent setDayMode(0).
            boolean nightMode = ThemeConfig.isNightModeToggled();
            this.mPullWebView.getLoadingLayoutProxy().setTheme(nightMode);
            String script = "javascript: TouTiao.setDayMode(" + (nightMode ? 0 : 1) + ")";
            LoadUrlUtils.loadUrl(this.mWebview, script);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42400, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        NightModeManager.unregisterListener(this);
    }

    private static void debugWebHistory(WebView webView, String msg) {
        if (PatchProxy.isSupport(new Object[]{webView, msg}, null, changeQuickRedirect, true, 42401, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, msg}, null, changeQuickRedirect, true, 42401, new Class[]{WebView.class, String.class}, Void.TYPE);
        } else {
            // Forwards to AppUtil with this class's tag.
            AppUtil.debugWebHistory(webView, TAG, msg);
        }
    }

    public void loadUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42402, new Class[0], Void.TYPE);
        } else if (!StringUtils.isEmpty(mBaseUrl)) {
            // appendThemeParams is given whether night mode is currently toggled on.
            boolean isDayMode = AppData.inst().isNightModeToggled();
            String url = URLUtil.appendThemeParams(mBaseUrl, isDayMode);
            LoadUrlUtils.loadUrl(mWebview, url);
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42403, new Class[0], Void.TYPE);
        } else {
            // Only shows the pull header's refreshing state. Whether new content loads depends on
            // the pull-to-refresh library's listener handling.
            this.mPullWebView.setRefreshing();
        }
    }

    public boolean isCanRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42404, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42404, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both conditions must hold, and the comparison is strict. For example, with an interval
        // of 30 and a last refresh at time t, a check at t+20000 ms gives false and one at t+30001
        // ms gives true.
        return this.mEnableRefresh && System.currentTimeMillis() - this.mLastRefreshTime > ((long) (this.mRefreshMinInterval * 1000));
    }

    public void tryRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42405, new Class[0], Void.TYPE);
        } else if (isCanRefresh()) {
            refresh();
        }
    }

    /**
     * Package-private because it is called from the pull listener and from onActivityCreated. The
     * time is stamped after the subclass hook returns.
     */
    void pullToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42406, new Class[0], Void.TYPE);
            return;
        }
        onPullToRefresh();
        this.mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Subclass hook run on the first load and on every pull-down that is not skipped by
     * mIsLoading.
     */
    public abstract void onPullToRefresh();

    public void setEnablePullRefresh(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42407, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42407, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mEnablePullRefresh = enable;
        // Before getWebView has run, only the flag is stored. A value set before onActivityCreated
        // is overwritten there whenever arguments exist.
        if (mPullWebView == null) {
            return;
        }
        // Only the mode changes here. The refresh listener is attached in onActivityCreated, and
        // only if pulling was enabled at that moment.
        if (mEnablePullRefresh) {
            mPullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * onActivityCreated hides the cover when this returns false, so an override changes that
     * outcome.
     */
    public boolean isUseCover() {
        return mUserCover;
    }

    public boolean getEnablePullRefresh() {
        return mEnablePullRefresh;
    }

    public boolean isLoadFinished() {
        return mPageLoadFinished;
    }

    @Override
    public void onPageStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42408, new Class[0], Void.TYPE);
            return;
        }
        // The first page start shows the refresh indicator as if the user had pulled.
        if (mIsFirstRefresh) {
            mPullWebView.setRefreshing();
            mIsFirstRefresh = false;
        }
        if (mShowLoadAnim) {
            List<LoadingLayout> headerLayoutList = mPullWebView.getHeaderLayoutList();
            // The header's content height becomes the animation frame's top margin, so the
            // animation sits below the header. With no header layouts, the margins are left
            // unchanged.
            if (headerLayoutList != null && headerLayoutList.size() > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAnimLayout
                    .getLayoutParams();
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    headerLayoutList.get(0).getContentSize(),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            }
            startLoadAnim();
        }
    }

    public void onPageFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42409, new Class[0], Void.TYPE);
            return;
        }
        // Ends the indicator on every finished load, not just the first.
        mPullWebView.onRefreshComplete();
        boolean nightMode = AppData.inst().isNightModeToggled();
        // The day/night flag is sent again after each load so that each newly loaded page gets the
        // current mode: 0 when night mode is on, 1 otherwise.
        String script = "javascript: TouTiao.setDayMode(" + (nightMode ? 0 : 1) + ")";
        LoadUrlUtils.loadUrl(mWebview, script);

        // After the first finished load, later page starts no longer show the animation.
        if (mShowLoadAnim) {
            stopLoadAnim();
            mShowLoadAnim = false;
        }
        mPageLoadFinished = true;
    }

    public void onPageReceivedError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 42410, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 42410, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only the indicator is ended. If the first load fails before it finishes,
            // mShowLoadAnim stays true and the animation keeps running.
            mPullWebView.onRefreshComplete();
        }
    }

    public void startLoadAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42411, new Class[0], Void.TYPE);
            return;
        }
        // The frame and the animation view are shown together. mAnimView must have been found in
        // onCreateView, because startAnim is called on it directly.
        UIUtils.setViewVisibility(mAnimLayout, View.VISIBLE);
        UIUtils.setViewVisibility(mAnimView, View.VISIBLE);
        mAnimView.startAnim();
    }

    public void stopLoadAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42412, new Class[0], Void.TYPE);
            return;
        }
        // Mirrors startLoadAnim: both views are hidden and the animation is stopped.
        UIUtils.setViewVisibility(mAnimLayout, View.GONE);
        UIUtils.setViewVisibility(mAnimView, View.GONE);
        mAnimView.stopAnim();
    }
}
