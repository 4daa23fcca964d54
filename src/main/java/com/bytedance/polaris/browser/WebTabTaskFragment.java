package com.bytedance.polaris.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.polaris.ITaskTabFragment;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.UrlConfig;
import com.bytedance.polaris.utils.LoadUrlUtils;
import com.bytedance.polaris.utils.PolarisUtils;
import com.bytedance.polaris.utils.UriUtils;

/** The task tab as a web page (the tab task url); reloaded when the tab is tapped again. */
public class WebTabTaskFragment extends Fragment implements ITaskTabFragment {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Polaris.isPolarisUrl(url)) {
                    Polaris.startPolaris(view.getContext(), url, false);
                    return true;
                }
                return false;
            }
        });
        UrlConfig urlConfig = Polaris.getUrl();
        if (urlConfig != null) {
            String url = PolarisUtils.appendParams(urlConfig.getTabTaskUrl(), null, null, "1");
            LoadUrlUtils.loadUrl(mWebView, UriUtils.wrapCommonParam(url));
        }
        return mWebView;
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public void onTabUnSelected() {
    }

    @Override
    public void onCategoryRefresh() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
