/*
 * Forwards page lifecycle events (start, finish, errors, URL overrides and history updates) to a
 * weakly held IWebClientCallback, usually after the superclass has run. Each loaded resource URL
 * is also offered to the callback's JS object for bridge-scheme checking. History updates use two
 * WebView tags: one names a URL whose arrival clears back/forward history once, and the other
 * marks that the view has already had a history update. The intercept URL is only stored here and
 * is read by the V11 subclass when deciding which requests to serve itself. Every override goes
 * through the same PatchProxy check before its body.
 */
package com.ss.android.article.base.feature.detail.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.browser.BaseWebViewClient;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;

public class MyWebViewClient extends BaseWebViewClient {

    /**
     * Protected and final so the subclass can read the same callback; it may be null or collected,
     * and every use checks for that.
     */
    protected final WeakReference<IWebClientCallback> mRef;
    private static final String TAG = "MyWebViewClient";
    /**
     * Volatile so a value set through setInterceptUrl is seen by the subclass's
     * shouldInterceptRequest, which WebView calls off the UI thread.
     */
    protected volatile String mInterceptUrl;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyWebViewClient(IWebClientCallback callback) {
        mRef = new WeakReference<IWebClientCallback>(callback);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 35215, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 35215, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        // Only non-http URLs are logged, which keeps debug output to bridge-style schemes.
        if (Logger.debug() && !TTUtils.isHttpUrl(url)) {
            Logger.d(TAG, "onLoadResource " + url);
        }
        IWebClientCallback callback = mRef.get();
        TTAndroidObject obj = callback != null ? callback.getJsObject() : null;
        if (obj != null) {
            // Every resource URL is passed to checkBridgeSchema, and any exception it throws is
            // swallowed so resource loading is never interrupted.
            try {
                obj.checkBridgeSchema(url);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 35216, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 35216, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // The superclass runs before the callback here, as it also does in onReceivedError and
        // onPageFinished.
        super.onPageStarted(view, url, favicon);
        IWebClientCallback callback = mRef.get();
        if (callback != null) {
            callback.client_onPageStarted(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        if (PatchProxy.isSupport(new Object[]{webview, url}, this, changeQuickRedirect, false, 35217, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{webview, url}, this, changeQuickRedirect, false, 35217, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        }
        IWebClientCallback callback = mRef.get();
        // With no live callback the result is false, so WebView loads the URL itself.
        return callback != null ? callback.client_shouldOverrideUrlLoading(webview, url) : false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 35218, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 35218, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        IWebClientCallback callback = mRef.get();
        if (callback != null) {
            callback.client_onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 35219, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 35219, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        super.onPageFinished(view, url);
        IWebClientCallback callback = mRef.get();
        if (callback != null) {
            callback.client_onPageFinished(view, url);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (PatchProxy.isSupport(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35220, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35220, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.doUpdateVisitedHistory(view, url, isReload);
        if (Logger.debug()) {
            Logger.v(TAG, "doUpdateVisitedHistory " + url + " " + isReload);
        }
        AppUtil.debugWebHistory(view, TAG, "updateHistory");
        String original = view.getOriginalUrl();
        if (original != null && original.equals(view.getTag(R.id.webview_clear_history_key))) {
            if (view.canGoBack() || view.canGoForward()) {
                view.clearHistory();
            }
            view.setTag(R.id.webview_clear_history_key, null);
            AppUtil.debugWebHistory(view, TAG, "updateHistory-clear");
        }

        IWebClientCallback callback = mRef.get();
        if (callback != null) {
            // The last argument is true only on the first history update for this view, because
            // the tag is set to Boolean.TRUE just after. The first call sees null and passes true;
            // later calls pass false. The identity comparison works because only the Boolean.TRUE
            // constant is stored.
            callback.client_doUpdateVisitedHistory(view, url, isReload, view.getTag(R.id.webview_history_key) != Boolean.TRUE);
        }
        // This is set after the callback runs so that the callback can still see the first-time
        // flag.
        view.setTag(R.id.webview_history_key, Boolean.TRUE);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(oldScale), new Float(newScale)}, this, changeQuickRedirect, false, 35221, new Class[]{WebView.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(oldScale), new Float(newScale)}, this, changeQuickRedirect, false, 35221, new Class[]{WebView.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        super.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * The subclass intercepts only this URL or its tt_font fragment form, so null makes every
     * request go to the network.
     */
    public void setInterceptUrl(String interceptUrl) {
        mInterceptUrl = interceptUrl;
    }

}
