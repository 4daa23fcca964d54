/*
 * Mirrors WebView client and chrome client hooks under a client_ prefix, so one implementer
 * receives history updates, load errors, page start and finish, and progress. The same implementer
 * decides URL overrides, intercepts requests by returning HttpResponseData, and handles console
 * messages and custom-view show and hide. getJsObject exposes the TTAndroidObject used by the
 * page's JS bridge.
 */
package com.ss.android.article.base.feature.detail2;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.newmedia.model.HttpResponseData;

public interface IWebClientCallback {

    public void client_doUpdateVisitedHistory(WebView view, String url, boolean isReload, boolean enable);

    public void client_onReceivedError(WebView webView, int errorCode, String description, String failedUrl);

    public void client_onPageStarted(WebView view, String url);

    public void client_onPageFinished(WebView view, String url);

    public void client_onProgressChanged(WebView view, int newProgress);

    public boolean client_shouldOverrideUrlLoading(WebView view, String url);

    public HttpResponseData client_interceptRequest(String url);

    public boolean client_onConsoleMessage(ConsoleMessage consoleMessage);

    public void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    public void client_onHideCustomView();

    public TTAndroidObject getJsObject();
}
