package com.ss.android;

import android.webkit.WebViewClient;

import com.ss.android.newmedia.activity.browser.IBrowserFragment;

/**
 * What the application registers for the in-app browser: the web view client that handles the
 * app's links, and the fragment a browser screen shows.
 */
public interface IWebViewProvider {
    WebViewClient getWebViewClientDelegate();

    IBrowserFragment getBrowserFragment();
}
