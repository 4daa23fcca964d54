/*
 * Shows an inflated error page on top of a WebView when a load fails and takes it away once a
 * later load finishes without error. onPageStarted and onPageFinished bracket each load with a
 * busy flag and reset the last error code, and onReceivedError hands off to showErrorView. While
 * the error page is up, a callback registered with CallbackCenter recolours it on theme changes.
 * That callback is removed when the page clears or when a LifeCycleInvoker context reports
 * onDestroy. Tapping the error page clears the code and reloads the WebView.
 */
package com.ss.android.article.base.feature.app.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

public class BaseWebViewClient extends WebViewClient {
    private LifeCycleMonitor mLifeCycleMonitor;
    private View mErrorView;
    TextView mTipsView;
    /**
     * Last error code shown; 0 means the current load has no error, and onPageFinished removes the
     * error page only when it is 0.
     */
    int mLastErrorCode;
    /**
     * True from the first onPageStarted until onPageFinished.
     */
    private boolean mHasExecutingRequest;
    SSCallback mThemeChangedCallback;

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Further starts within the same load are ignored, so an error code recorded earlier in
        // that load is not wiped before onPageFinished checks it.
        if (mHasExecutingRequest) {
            return;
        }
        mLastErrorCode = 0;
        mHasExecutingRequest = true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mHasExecutingRequest = false;
        // After a failed load the code is still non-zero here, so the error page stays; only a
        // clean load, such as the reload after a tap that zeroed the code, removes it.
        if (mErrorView != null && mLastErrorCode == 0) {
            removeErrorView(mErrorView);
            if (mThemeChangedCallback != null) {
                CallbackCenter.removeCallback(ThemeConfig.TYPE_THEME_CHANGED, mThemeChangedCallback);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showErrorView(view, errorCode, description, failingUrl);
    }

    private void showErrorView(WebView webView, int errorCode, String description, String failingUrl) {
        if (webView != null
                && webView.getContext() != null) {
            // Repeating the same error while the page is attached does nothing, which avoids
            // re-adding the view and re-registering the callback.
            if (errorCode == mLastErrorCode && mErrorView != null && mErrorView.getParent() != null) {
                // 出错页面已经展示了
                return;
            }

            if (mThemeChangedCallback == null) {
                mThemeChangedCallback = new SSCallback() {
                    @Override
                    public Object onCallback(Object... params) {
                        // Only a callback whose first argument is a Boolean triggers a recolour;
                        // any other payload is ignored.
                        if (params != null && params.length > 0 && params[0] instanceof Boolean) {
                            setErrorViewTheme();
                        }
                        return null;
                    }
                };
            } else {
                // The callback is removed before the add below so that it is registered only once.
                CallbackCenter.removeCallback(ThemeConfig.TYPE_THEME_CHANGED, mThemeChangedCallback);
            }
            CallbackCenter.addCallback(ThemeConfig.TYPE_THEME_CHANGED, mThemeChangedCallback);
            final Context context = webView.getContext();
            if (mErrorView == null) {
                mErrorView = LayoutInflater.from(context).inflate(R.layout.webview_error_layout, null, false);
                mTipsView = (TextView) mErrorView.findViewById(R.id.tips);
                mErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reload only runs while the view is still attached to a WebView;
                        // clearing the code first lets the reload's onPageFinished remove the
                        // page.
                        if (v.getParent() instanceof WebView) {
                            mLastErrorCode = 0;
                            UIUtils.setViewVisibility(mTipsView, View.GONE);
                            ((WebView)v.getParent()).reload();
                        }
                    }
                });

                // At most one monitor is registered, and only when the context supports lifecycle
                // callbacks.
                if (context instanceof LifeCycleInvoker && mLifeCycleMonitor == null) {
                    mLifeCycleMonitor = new LifeCycleMonitor.Stub() {

                        @Override
                        public void onDestroy() {
                            CallbackCenter.removeCallback(ThemeConfig.TYPE_THEME_CHANGED, mThemeChangedCallback);
                        }
                    };
                    ((LifeCycleInvoker)context).registerLifeCycleMonitor(mLifeCycleMonitor);
                }
            } else {
                // A view already attached from an earlier error is detached first, because addView
                // throws if the child already has a parent.
                removeErrorView(mErrorView);
            }
            mLastErrorCode = errorCode;

            // Sizing to the WebView's current width and height lets setErrorViewTheme read that
            // height back from the layout params.
            webView.addView(mErrorView, webView.getWidth(), webView.getHeight());
            setErrorViewTheme();
            UIUtils.setViewVisibility(mTipsView, View.VISIBLE);
        }
    }

    void setErrorViewTheme() {
        // Does nothing unless the error page is attached and its tips view exists.
        if (mErrorView == null || mErrorView.getParent() == null || mTipsView == null) {
            return;
        }

        if (!ComponentUtil.isViewValid(ViewUtils.getActivity(mErrorView))) {
            return;
        }

        try {
            Context appContext = BaseApplication.getInst();
            boolean isNightMode = AppData.inst().isNightModeToggled();
            mErrorView.setBackgroundColor(ThemeR.getColor(
                    appContext, R.color.detail_activity_bg_color, isNightMode));
            mTipsView.setTextColor(ThemeR.getColor(appContext, R.color.ssxinzi3, isNightMode));
            mTipsView.setCompoundDrawablesWithIntrinsicBounds(null,
                    VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_not_network_loading, null),
                    null, null);

            int errorHeight = mErrorView.getLayoutParams().height;
            // The bottom margin is 57% of the error page's height, so for a 1000-pixel-tall
            // WebView the tips get a 570-pixel bottom margin.
            UIUtils.updateLayoutMargin(mTipsView, -3, -3, -3, (int) (errorHeight * 0.57f));
        } catch (Exception ex) {
            // A failure here is only logged, so styling problems never disturb the page load.
            ex.printStackTrace();
        }
    }

    private void removeErrorView(View errorView) {
        if (null == errorView) {
            return;
        }
        ViewParent viewParent = errorView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(errorView);
        }
    }
}
