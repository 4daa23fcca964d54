/*
 * Routes the task center WebView's navigation. Links that use the one custom scheme checked in
 * shouldOverrideUrlLoading are parsed and handed to JsBridgeUtils with the shared TTAndroidObject.
 * Every other URL gets the default WebViewClient handling. When a page finishes loading, the same
 * TTAndroidObject refreshes the task center, so one bridge object both receives scheme calls and
 * pushes refreshes. SSL errors cancel the load, and the other callbacks keep default behaviour.
 * Each override first asks PatchProxy whether a patch is installed for it and, if one is, runs
 * that instead of its own body.
 */
package com.ss.android.article.calendar.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTWebViewClient extends WebViewClient {
    private static final String TAG = "WebChromeClient";
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context mContext;
    /**
     * Bridge object shared with the page. It may be null, so onPageFinished checks it before use,
     * but the scheme path passes it to JsBridgeUtils unchecked.
     */
    protected final TTAndroidObject mJsObject;

    /**
     * Stores both arguments without checks; a null TTAndroidObject turns off the refresh in
     * onPageFinished.
     */
    public TTWebViewClient(Context context, TTAndroidObject tTAndroidObject) {
        this.mContext = context;
        this.mJsObject = tTAndroidObject;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the
        // default onLoadResource is skipped. Every override below opens with the same
        // check-then-dispatch step.
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 42364, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 42364, new Class[]{WebView.class, String.class}, Void.TYPE);
        } else {
            super.onLoadResource(webView, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (PatchProxy.isSupport(new Object[]{webView, str}, this, changeQuickRedirect, false, 42365, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, str}, this, changeQuickRedirect, false, 42365, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        Logger.d("WebChromeClient", "shouldOverrideUrlLoading " + str);
        try {
            // A URL with no scheme, such as a relative path like "page/a", gives a null scheme, so
            // toLowerCase throws a NullPointerException. The catch below turns that into default
            // handling instead of a crash.
            Uri parse = Uri.parse(str);
            // Only the one custom scheme is intercepted. The scheme is lower-cased before
            // comparison, so an upper-case form of it matches too.
            if (!"bytedance".equals(parse.getScheme().toLowerCase())) {
                return super.shouldOverrideUrlLoading(webView, str);
            }
            // Returning true after the bridge call tells the WebView not to navigate, so a bridge
            // URL never replaces the current page.
            JsBridgeUtils.handleSchema(parse, this.mJsObject);
            return true;
        } catch (Exception e) {
            // Any failure, from parsing or from the bridge handler, is logged and the URL goes
            // back to default handling.
            Logger.w("WebChromeClient", "shouldOverrideUrlLoading", e);
            return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 42366, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 42366, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        super.onPageFinished(webView, url);
        Logger.d("TTAndroid", "onPageFinished");
        // Each finished load, the first one included, triggers a refresh here;
        // TaskCenterFragment.onResume only refreshes from the second resume on.
        TTAndroidObject tTAndroidObject = this.mJsObject;
        if (tTAndroidObject != null) {
            tTAndroidObject.refreshTaskCenter();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, 42367, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, 42367, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
        } else {
            super.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Older callback form with an integer error code and failing URL. Unless a patch takes
        // over, it and the request-based form below both defer to the default implementation.
        if (PatchProxy.isSupport(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 42368, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 42368, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 42369, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 42369, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
        } else {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 42370, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 42370, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
        } else {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (PatchProxy.isSupport(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 42371, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 42371, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
        } else if (sslErrorHandler != null) {
            try {
                sslErrorHandler.cancel();
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning the super result, null by default, lets the WebView fetch the resource itself.
        // The URL-string form below does the same unless a patch takes over.
        return PatchProxy.isSupport(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 42362, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class) ? (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 42362, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class) : super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        return PatchProxy.isSupport(new Object[]{webView, str}, this, changeQuickRedirect, false, 42363, new Class[]{WebView.class, String.class}, WebResourceResponse.class) ? (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{webView, str}, this, changeQuickRedirect, false, 42363, new Class[]{WebView.class, String.class}, WebResourceResponse.class) : super.shouldInterceptRequest(webView, str);
    }
}
