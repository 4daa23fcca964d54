/*
 * Loads a URL into a WebView through an implementation picked once by SDK level. On KitKat and
 * later, javascript: URLs run through evaluateJavascript and fall back to loadUrl if that throws;
 * older levels always call loadUrl. A null WebView is ignored, and every Throwable from the
 * WebView calls is swallowed, so callers get no signal of failure.
 */
package com.ss.android.article.calendar.task;

import android.os.Build;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at class load and shared by every call to loadUrl.
     */
    private static BaseImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static void loadUrl(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, null, changeQuickRedirect, true, 42312, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, null, changeQuickRedirect, true, 42312, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        IMPL.loadUrl(webView, url);
    }

    private static class KitKatImpl extends BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void loadUrl(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 42314, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 42314, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            if (webView == null) {
                return;
            }

            // evaluate becomes true only if evaluateJavascript returns normally. A null URL, a URL
            // without the javascript: prefix, or a failed evaluation all fall through to loadUrl
            // below.
            boolean evaluate = false;
            if (url != null && url.startsWith("javascript:")) {
                try {
                    // Passing null as the callback discards the script's result value.
                    webView.evaluateJavascript(url, null);
                    evaluate = true;
                } catch (Throwable throwable) {
                    boolean ex = throwable instanceof IllegalStateException;
                }
            }
            if (!evaluate) {
                try {
                    webView.loadUrl(url);
                } catch (Throwable throwable) {
                }
            }

        }
    }

    /**
     * Handles levels before KitKat and is also the parent of KitKatImpl. It hands every string,
     * including javascript: URLs, straight to loadUrl.
     */
    private static class BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void loadUrl(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 42313, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 42313, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            if (webView == null) {
                return;
            }
            try {
                webView.loadUrl(url);
            } catch (Throwable throwable) {
            }
        }
    }
}
