/*
 * Adds request interception to MyWebViewClient. An http request is served from the callback's
 * client_interceptRequest only when it matches the stored intercept URL, either exactly or as that
 * URL followed by a fragment containing "tt_font=". The callback's HttpResponseData becomes an
 * in-memory WebResourceResponse when it is a non-empty 200 reply. Any other case returns null, so
 * WebView loads the request itself.
 */
package com.ss.android.article.base.feature.detail.view;

import android.util.Pair;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.model.HttpResponseData;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class MyWebViewClientV11 extends MyWebViewClient {
    private static final String TAG = "MyWebViewClientV11";
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyWebViewClientV11(IWebClientCallback callback) {
        super(callback);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 35222, new Class[]{WebView.class, String.class}, WebResourceResponse.class)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 35222, new Class[]{WebView.class, String.class}, WebResourceResponse.class);
        }
        // Non-http URLs are never intercepted.
        if (!TTUtils.isHttpUrl(url)){
            return null;
        }

        // The volatile field is read once so that both comparisons below use the same value even
        // if setInterceptUrl runs meanwhile.
        String interceptUrl = mInterceptUrl;
        if (!url.equals(interceptUrl)) {
            boolean isFontsUrl = false;
            int hash = url.indexOf('#');
            if (hash > 0) {
                int fontsUrlFlag = url.indexOf("tt_font=", hash);
                if (fontsUrlFlag > hash) {
                    String fontsUrl = url.substring(0, fontsUrlFlag - 1);
                    if (fontsUrl.equals(interceptUrl)) {
                        isFontsUrl = true;
                    }
                }
            }
            if (!isFontsUrl) {
                return null;
            }
        }

        if (Logger.debug()) {
            Logger.d(TAG, "try interceptRequest " + url);
        }
        long start = System.currentTimeMillis();
        // Either a null reference or a collected callback leaves resp null, which yields a null
        // response.
        IWebClientCallback webCallback = mRef != null ? mRef.get() : null;
        HttpResponseData resp = webCallback != null ? webCallback.client_interceptRequest(url) : null;
        WebResourceResponse webresp = null;
        if (resp != null) {
            // Only a 200 status with at least one byte is served; an error or an empty body falls
            // back to the network.
            if (resp.status == 200 && resp.data != null && resp.data.length > 0) {
                String mimeType = null;
                String encoding = null;
                // The charset is kept only if this runtime supports it, otherwise the encoding
                // stays null; a null parse result leaves both the MIME type and the encoding null.
                Pair<String,String> type = NetworkUtils.parseContentType(resp.content_type);
                if (type != null) {
                    mimeType = type.first;
                    if (type.second != null && Charset.isSupported(type.second)) {
                        encoding = type.second;
                    }
                }
                // The body is served straight from the byte array, without another network
                // request.
                webresp = new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(resp.data));
            }
        }
        if (Logger.debug()) {
            Logger.d(TAG, "interceptRequest take " + (System.currentTimeMillis() - start) + " ms " + url + " " +
                    (webresp != null ? "hit memory cache" : "miss"));
        }
        return webresp;
    }

}
