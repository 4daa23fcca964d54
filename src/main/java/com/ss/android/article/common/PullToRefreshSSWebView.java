/*
 * Pull-to-refresh container whose scrolling child is an SSWebView subclass. createRefreshableView
 * builds the inner web view. init then attaches a refresh listener that reloads the page, a chrome
 * client that ends the refresh at progress 100, and a BaseWebViewClient. isReadyForPullStart
 * stores its answer in mIsReadyForPullStart, which the inner view's overScrollBy reads to decide
 * whether to pass overscroll to OverscrollHelper. Saved instance state is passed through to the
 * web view's own saveState and restoreState.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.browser.BaseWebViewClient;
import com.ss.android.newmedia.webview.SSWebView;

public class PullToRefreshSSWebView extends PullToRefreshBase<SSWebView> {
    /**
     * As in each method below, a call that PatchProxy reports support for is dispatched through it
     * and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default listener to be used, this just reloads the {@link WebView}
     */
    private static final PullToRefreshBase.OnRefreshListener<SSWebView> defaultOnRefreshListener = new PullToRefreshBase.OnRefreshListener<SSWebView>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRefresh(PullToRefreshBase<SSWebView> refreshView) {
            if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 42482, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 42482, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                return;
            }
            // Static and shared by every instance; it holds no state and acts only on the view
            // passed in, so the reload hits the web view that was pulled.
            refreshView.getRefreshableView().reload();
        }

    };

    /**
     * Our WebViews WebChromeClient. In the {@link WebChromeClient#onProgressChanged(WebView, int)} we complete the
     * refresh once the page has fully loaded.
     */
    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 42483, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 42483, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only the final progress value ends the refresh; a load that never reaches 100 leaves
            // the refresh running until forceReset or onRefreshComplete is called.
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };

    private final WebViewClient defaultWebViewClient = new BaseWebViewClient();
    /**
     * Written by isReadyForPullStart and read by the inner view's overScrollBy, so forwarding
     * follows the last pull-start check, not the scroll position at the moment of overscroll.
     */
    protected boolean mIsReadyForPullStart;

    public PullToRefreshSSWebView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshSSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshSSWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    public PullToRefreshSSWebView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public SSWebView createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 42476, new Class[]{Context.class, AttributeSet.class}, SSWebView.class)) {
            return (SSWebView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 42476, new Class[]{Context.class, AttributeSet.class}, SSWebView.class);
        }
        // Uses the inner subclass rather than a plain SSWebView so overscroll can reach this
        // container; the fixed id is R.id.webview.
        SSWebView webView = new InternalWebViewSDK9(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42477, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42477, new Class[0], Boolean.TYPE);
        }
        // Content height is unscaled, so it is multiplied by the zoom scale and floored: 1000 *
        // 1.5 = 1500, and with an 800 px tall view the end is reached once scrollY is 700 or more.
        int exactContentHeight = (int) Math.floor(getRefreshableView().getContentHeight() * getRefreshableView().getScale());
        return getRefreshableView().getScrollY() >= (exactContentHeight - getRefreshableView().getHeight());
    }

    @Override
    public boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42478, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42478, new Class[0], Boolean.TYPE);
        }
        // Ready only at the exact top; the result is also kept for the inner view's overScrollBy.
        mIsReadyForPullStart = getRefreshableView().getScrollY() == 0;
        return mIsReadyForPullStart;
    }

    @Override
    public void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42479, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42479, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onPtrRestoreInstanceState(savedInstanceState);
        // Reads the web view state from the same bundle that onPtrSaveInstanceState filled.
        getRefreshableView().restoreState(savedInstanceState);
    }

    @Override
    public void onPtrSaveInstanceState(Bundle saveState) {
        if (PatchProxy.isSupport(new Object[]{saveState}, this, changeQuickRedirect, false, 42480, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{saveState}, this, changeQuickRedirect, false, 42480, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The base class state is written first, then the web view adds its own state to the same
        // bundle.
        super.onPtrSaveInstanceState(saveState);
        getRefreshableView().saveState(saveState);
    }

    /**
     * Every constructor calls this after the superclass constructor and relies on the refreshable
     * view already existing. Setting the chrome client replaces any earlier one, and a caller that
     * later installs its own loses the completion at progress 100.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42475, new Class[0], Void.TYPE);
            return;
        }
        // Set the Default Listener
        setOnRefreshListener(defaultOnRefreshListener);
        // Set the WebChromeClient so that we get callbacks for progress
        getRefreshableView().setWebChromeClient(defaultWebChromeClient);
        getRefreshableView().setWebViewClient(defaultWebViewClient);
    }

    public void forceReset(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42481, new Class[0], Void.TYPE);
            return;
        }
        // While refreshing, the refresh is completed normally; otherwise onReset is called
        // directly.
        if(isRefreshing()){
            onRefreshComplete();
        } else {
            onReset();
        }
    }

    /**
     * Inner, non-static class: it reads the enclosing mIsReadyForPullStart and hands the enclosing
     * container to OverscrollHelper.
     */
    final class InternalWebViewSDK9 extends SSWebView {

        static final int OVERSCROLL_FUZZY_THRESHOLD = 2;
        static final float OVERSCROLL_SCALE_FACTOR = 1.5f;
        public static ChangeQuickRedirect changeQuickRedirect;

        public InternalWebViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY,
                                    int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42484, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42484, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE);
            }
            // The web view's own overscroll handling runs first and its result is returned
            // unchanged; forwarding only adds the container's reaction.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX,
                    scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent);

            // Lets the pull-to-refresh container react to the overscroll
            if (mIsReadyForPullStart) {
                // Passes the two constants above as threshold and scale factor, and the range from
                // getScrollRange.
                OverscrollHelper.overScrollBy(PullToRefreshSSWebView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                        OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR, isTouchEvent);
            }

            return returnValue;
        }

        private int getScrollRange() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42485, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42485, new Class[0], Integer.TYPE);
            }
            // Scrollable distance in pixels, clamped at zero: content 1000 at scale 1.5 is 1500;
            // an 800 px view with 50 px top and bottom padding leaves 700 visible, so the range is
            // 800. Content shorter than the visible area gives 0.
            return Math.max(
                    0,
                    (int) Math.floor(getRefreshableView().getContentHeight()
                            * getRefreshableView().getScale())
                            - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }

    }
}
