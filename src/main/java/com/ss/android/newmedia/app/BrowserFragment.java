package com.ss.android.newmedia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ProviderManager;
import com.ss.android.IWebViewProvider;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.theme.ThemeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The in-app browser page: a web view that loads the URL of its arguments (bundle_url, with the
 * wap_headers given), shows its progress, hands bytedance:// links to the JS bridge and the app's
 * own links to the registered web view client, and takes the page title for its screen when
 * asked. Downloads open in the system; with finishOnDownload the screen closes then.
 */
public class BrowserFragment extends AbsFragment implements IBrowserFragment, ILargeImageContext {

    public interface OnPageLoadListener {
        void onPageStarted();

        void onPageFinished();

        void onPageReceivedError(int errorCode);
    }

    protected WebView mWebview;
    protected BaseTTAndroidObject mJsObject;
    protected boolean mIsLoading;
    protected ProgressBar mProgressBar;
    protected String mUrl;
    protected final Map<String, String> mHeaders = new HashMap<>();
    /** The activity the page is attached to. */
    protected Context mContext;
    /** The theme tryRefreshTheme last applied. */
    protected boolean mIsNightMode;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgressBar();
        }
    };
    private boolean mHideProgressBar;
    private boolean mAllowShowCustomView;
    private boolean mUseWebViewTitle;
    private boolean mFinishOnDownload;
    private View mCustomDownloadProgressView;
    private OnPageLoadListener mPageLoadListener;
    private View mCustomView;
    private boolean mClearHistory;

    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    public WebView getWebView(View root) {
        return (WebView) root.findViewById(R.id.webview);
    }

    @Override
    public WebView getWebView() {
        return mWebview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        mWebview = getWebView(root);
        mProgressBar = (ProgressBar) root.findViewById(R.id.browser_progress);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(BUNDLE_URL);
            mHideProgressBar = args.getBoolean(BUNDLE_HIDE_PROGRESSBAR, mHideProgressBar);
            mUseWebViewTitle = args.getBoolean(BUNDLE_USE_WEBVIEW_TITLE, false);
            String headers = args.getString(BUNDLE_WAP_HEADERS);
            if (!StringUtils.isEmpty(headers)) {
                try {
                    JSONObject json = new JSONObject(headers);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        mHeaders.put(key, json.optString(key));
                    }
                } catch (Exception ignored) {
                }
            }
        }
        addCommonParams();
        if (mProgressBar != null && !isShowProgressbar()) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mWebview == null) {
            return;
        }
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebview.setWebViewClient(new Client());
        mWebview.setWebChromeClient(new ChromeClient());
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                onDownload(url);
            }
        });
        initTTAndroidObject();
        tryRefreshTheme();
        if (!StringUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
    }

    /** The JS bridge of the page. */
    public void initTTAndroidObject() {
        if (mJsObject == null && BaseAppData.isAvailable()) {
            mJsObject = new BaseTTAndroidObject(BaseAppData.inst(), getActivity());
            mJsObject.setWebView(mWebview);
            mJsObject.setFragment(this);
        }
    }

    /** Called after the arguments are read and before mUrl is loaded: a page may rewrite mUrl here. */
    public void addCommonParams() {
    }

    /** Whether the page shows its loading progress bar. */
    public boolean isShowProgressbar() {
        return !mHideProgressBar;
    }

    /** The page loads: the bar shows the progress, and at 100 it hides after a short while. */
    public void updateProgress(int progress) {
        mIsLoading = true;
        if (mProgressBar != null && isShowProgressbar()) {
            mHandler.removeCallbacks(mHideProgressRunnable);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        }
        if (progress >= 100) {
            hideDelayed();
        }
    }

    public void hideDelayed() {
        mHandler.removeCallbacks(mHideProgressRunnable);
        mHandler.postDelayed(mHideProgressRunnable, 500);
    }

    /** The page is done loading (or failed): the bar hides now. */
    public void hideProgressBar() {
        mHandler.removeCallbacks(mHideProgressRunnable);
        mIsLoading = false;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        mPageLoadListener = listener;
    }

    public void setHideProgressBar(boolean hide) {
        mHideProgressBar = hide;
    }

    public void setAllowShowCustomView(boolean allow) {
        mAllowShowCustomView = allow;
    }

    /** Shown in place of the progress bar while a download the page started is under way. */
    public void setCustomDownloadProgressView(View view) {
        mCustomDownloadProgressView = view;
    }

    @Override
    public void setFinishOnDownload(boolean finishOnDownload) {
        mFinishOnDownload = finishOnDownload;
    }

    @Override
    public void loadUrl(String url) {
        if (mWebview == null || StringUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        if (mHeaders.isEmpty()) {
            LoadUrlUtils.loadUrl(mWebview, url);
        } else {
            LoadUrlUtils.loadWebViewUrl(url, mWebview, mHeaders);
        }
    }

    /** clearHistory: the page loaded starts a new history (back leaves the page). */
    public void loadUrl(String url, boolean clearHistory) {
        mClearHistory = clearHistory;
        loadUrl(url);
    }

    @Override
    public void refreshWeb() {
        if (mWebview != null) {
            mWebview.reload();
        }
    }

    /** Goes one page back in the web view's history; false when there is none. */
    public boolean onBackPressed() {
        if (mCustomView != null) {
            hideCustomView();
            return true;
        }
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
    }

    public void tryRefreshTheme() {
        mIsNightMode = ThemeConfig.isNightModeToggled();
        if (mWebview != null) {
            mWebview.setBackgroundColor(mIsNightMode ? 0xFF252525 : 0xFFFFFFFF);
        }
    }

    void onDownload(String url) {
        Activity activity = getActivity();
        if (activity == null || StringUtils.isEmpty(url)) {
            return;
        }
        if (mCustomDownloadProgressView != null) {
            mCustomDownloadProgressView.setVisibility(View.VISIBLE);
        }
        boolean started = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            started = true;
        } catch (Exception ignored) {
        }
        if (mCustomDownloadProgressView != null) {
            mCustomDownloadProgressView.setVisibility(View.GONE);
        }
        if (mFinishOnDownload && started) {
            activity.finish();
        }
    }

    /** The page's image at position opens in the system's image viewer. */
    @Override
    public void showLargeImage(List<ImageInfo> imageList, int position) {
        Activity activity = getActivity();
        if (activity == null || imageList == null || position < 0 || position >= imageList.size()) {
            return;
        }
        String url = ImageInfo.getUrlFromImageInfo(imageList.get(position), true);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "image/*");
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void hideCustomView() {
        if (mCustomView != null && mCustomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }
        mCustomView = null;
        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
        if (mJsObject != null) {
            mJsObject.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
            WebViewTweaker.tweakPauseIfFinishing(getActivity(), mWebview);
        }
        if (mJsObject != null) {
            mJsObject.onPause();
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mHideProgressRunnable);
        if (mJsObject != null) {
            mJsObject.onDestroy();
        }
        WebViewTweaker.clearWebviewOnDestroy(mWebview);
        mWebview = null;
        super.onDestroy();
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (mJsObject != null && mJsObject.canHandleUri(uri)) {
                mJsObject.handleUri(uri);
                return true;
            }
            IWebViewProvider provider = ProviderManager.getProvider(IWebViewProvider.class);
            WebViewClient delegate = provider == null ? null : provider.getWebViewClientDelegate();
            return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mProgressBar != null && isShowProgressbar()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mPageLoadListener != null) {
                mPageLoadListener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mClearHistory) {
                mClearHistory = false;
                view.clearHistory();
            }
            hideProgressBar();
            if (mPageLoadListener != null) {
                mPageLoadListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hideProgressBar();
            if (mPageLoadListener != null) {
                mPageLoadListener.onPageReceivedError(errorCode);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Activity activity = getActivity();
            if (mUseWebViewTitle && activity != null && !StringUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (!mAllowShowCustomView || mWebview == null || !(mWebview.getParent() instanceof ViewGroup)) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            ((ViewGroup) mWebview.getParent()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebview.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }
}
