package com.bytedance.polaris.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.polaris.base.IPolarisComponent;
import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.utils.Constants;
import com.bytedance.polaris.utils.LoadUrlUtils;
import com.bytedance.polaris.utils.PolarisWebViewTweaker;
import com.bytedance.polaris.utils.UriUtils;

/**
 * The Polaris web page (tasks, wallet, invite): one WebView on the page url given as the intent
 * data. Polaris urls clicked inside go back through Polaris.startPolaris.
 */
public class PolarisBrowserActivity extends Activity implements IPolarisComponent {
    private WebView mWebView;
    private boolean mActive;

    /** The intent for a polaris url (sslocal://polaris?url=...): its page url becomes the data. */
    public static Intent handleWebviewBrowser(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String url = UriUtils.isHttpUrl(uri.toString()) ? uri.toString() : UriUtils.getPolarisOriginUrl(uri);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, PolarisBrowserActivity.class);
        intent.setData(Uri.parse(url));
        applyBrowserBtnStyleToIntent(intent, uri);
        return intent;
    }

    /** Carries the page's bar switch (hide_bar=1) over into the intent. */
    public static void applyBrowserBtnStyleToIntent(Intent intent, Uri uri) {
        if (intent == null || uri == null || uri.isOpaque()) {
            return;
        }
        intent.putExtra(Constants.KEY_HIDE_BAR, "1".equals(uri.getQueryParameter("hide_bar")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        IPolarisFoundationDepend depend = Polaris.getFoundationDepend();
        if (depend != null) {
            depend.setCustomUserAgent(mWebView);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Polaris.isPolarisUrl(url)) {
                    Polaris.startPolaris(PolarisBrowserActivity.this, url, false);
                    return true;
                }
                return false;
            }
        });
        setContentView(mWebView);
        Uri data = getIntent().getData();
        if (data != null) {
            LoadUrlUtils.loadUrl(mWebView, data.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
        IPolarisFoundationDepend depend = Polaris.getFoundationDepend();
        if (depend != null) {
            depend.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActive = false;
        PolarisWebViewTweaker.tweakPauseIfFinishing(this, mWebView);
        IPolarisFoundationDepend depend = Polaris.getFoundationDepend();
        if (depend != null) {
            depend.onActivityPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        PolarisWebViewTweaker.clearWebviewOnDestroy(mWebView);
        super.onDestroy();
    }

    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public boolean isActive() {
        return mActive;
    }
}
