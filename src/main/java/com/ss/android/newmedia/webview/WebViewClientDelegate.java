package com.ss.android.newmedia.webview;

import android.webkit.WebViewClient;

/**
 * Base of the app's own web view clients (the sign-in page's, for one): a WebViewClient whose
 * callbacks the subclass overrides, falling back to the platform's handling.
 */
public class WebViewClientDelegate extends WebViewClient {
}
