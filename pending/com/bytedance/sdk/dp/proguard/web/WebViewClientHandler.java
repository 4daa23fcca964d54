/*
 * Passes WebView page-load and error events to a WebEventListener, reducing each one to a URL
 * plus, for errors, a code and a message. Page start and finish map one to one. Network, HTTP and
 * SSL failures all share the listener's single onReceivedError(url, code, message) callback, so
 * the listener can tell them apart only by the code values. The newer request-based error overload
 * feeds into the legacy int-code overload, which is where network errors reach the listener. In
 * every callback except the SSL one, the base client runs first and the listener second.
 */
package com.bytedance.sdk.dp.proguard.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.dp.core.web.BaseWebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewClientHandler extends BaseWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all callbacks and assigned only in the constructor; null turns off every
     * notification.
     */
    private WebEventListener listener;

    public WebViewClientHandler(WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // As in every method here, a Robust patch installed for this method replaces the whole
        // body, including the listener call.
        if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 22721, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 22721, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 22722, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 22722, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinish(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 22723, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 22723, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            // The argument order differs from the WebView signature: the failing URL comes first,
            // then the code, then the description.
            listener.onReceivedError(failingUrl, errorCode, description);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, 22724, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, 22724, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
            return;
        }
        // Route through the legacy overload; fall back to the default handling if that fails
        try {
            // getDescription returns a CharSequence, so String.valueOf(Object) is chosen, which
            // yields "null" for a null description. A null request or error, or a listener that
            // throws inside the legacy overload, also ends in the catch, and by then the listener
            // may already have been called.
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        } catch (Throwable e) {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (PatchProxy.isSupport(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 22725, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 22725, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
            return;
        }
        super.onReceivedHttpError(view, request, errorResponse);
        if (listener != null) {
            // The HTTP status becomes the error code and the reason phrase becomes the message, so
            // a 404 response reaches the listener as errorCode 404 with the request URL.
            listener.onReceivedError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 22726, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 22726, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
            return;
        }
        // Here the listener hears of the failure before super runs. The code passed is SslError's
        // primary error rather than a network or HTTP code, and error.toString() supplies the
        // message.
        if (listener != null) {
            listener.onReceivedError(error.getUrl(), error.getPrimaryError(), error.toString());
        }
        super.onReceivedSslError(view, handler, error);
    }
}
