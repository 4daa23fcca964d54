/*
 * Loads URLs into a WebView through an implementation chosen once by API level. From API 19,
 * "javascript:" URLs are run with evaluateJavascript and fall back to loadUrl. Throwables from
 * these calls are swallowed. loadWebViewUrl can first pass network URLs through AppConfig's
 * filter, and it sends headers when a non-empty map is given.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.webview.SSWebView;

import java.util.Map;

public class LoadUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the static block and never changed afterwards.
     */
    static BaseImpl IMPL;

    private static class KitKatImpl extends BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        private KitKatImpl() {
            super();
        }

        /**
         * A null webView does nothing. A script URL is evaluated with a null callback, so its
         * result is discarded. If evaluation throws, evaluated stays false and the same URL goes
         * to loadUrl. A null or non-script URL goes straight to loadUrl.
         */
        public void loadUrl(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 45222, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 45222, new Class[]{WebView.class, String.class}, Void.TYPE);
            } else if (webView != null) {
                boolean evaluated = false;
                if (url != null && url.startsWith("javascript:")) {
                    try {
                        webView.evaluateJavascript(url, null);
                        evaluated = true;
                    } catch (Throwable e) {
                        if (!(e instanceof IllegalStateException)) {
                        }
                    }
                }
                // fall back to loadUrl when not evaluated as script
                if (!evaluated) {
                    try {
                        webView.loadUrl(url);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    private static class BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BaseImpl() {
        }

        /**
         * Passes every URL to loadUrl, including script URLs, and swallows any Throwable it
         * raises.
         */
        public void loadUrl(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 45221, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 45221, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            if (webView != null) {
                try {
                    webView.loadUrl(url);
                } catch (Throwable e) {
                }
            }
        }
    }

    static {
        // API 19 is where WebView.evaluateJavascript first exists.
        if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new KitKatImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static void loadUrl(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, null, changeQuickRedirect, true, 45219, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, null, changeQuickRedirect, true, 45219, new Class[]{WebView.class, String.class}, Void.TYPE);
        } else {
            IMPL.loadUrl(webView, url);
        }
    }

    /**
     * Does nothing for a null webView or an empty URL.
     */
    public static void loadWebViewUrl(String url, WebView webView, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{url, webView, map}, null, changeQuickRedirect, true, 45220, new Class[]{String.class, WebView.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, webView, map}, null, changeQuickRedirect, true, 45220, new Class[]{String.class, WebView.class, Map.class}, Void.TYPE);
        } else if (webView != null && !StringUtils.isEmpty(url)) {
            String filteredUrl = url;
            boolean isNetworkUrl = URLUtil.isNetworkUrl(url);
            Context context = webView.getContext();
            // Filtering happens only when all three hold: the view is not an SSWebView, URLUtil
            // judges the URL to be http or https, and a context exists. For example, an https URL
            // in a plain WebView is filtered, while the same URL in an SSWebView, or a file URL
            // anywhere, is passed on unchanged.
            if (!((webView instanceof SSWebView) || !isNetworkUrl || context == null)) {
                filteredUrl = AppConfig.getInstance(context).filterUrlOnUIThread(url);
            }
            // Without headers, the call goes through IMPL and gets script evaluation and swallowed
            // errors. With headers, it calls WebView directly, so no script evaluation happens and
            // exceptions propagate.
            if (map == null || map.isEmpty()) {
                loadUrl(webView, filteredUrl);
            } else {
                webView.loadUrl(filteredUrl, map);
            }
        }
    }
}
