/*
 * Picks one implementation for the running platform level when the class loads, and every static
 * loadUrl call goes to it. On KitKat and later, javascript: URLs are run with evaluateJavascript
 * and any other URL goes through WebView.loadUrl. Earlier platforms always use loadUrl. A null
 * WebView is ignored.
 */
package com.bytedance.polaris.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Loads URLs into a WebView, swallowing any errors.
 */
public class LoadUrlUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the static block below.
     */
    static final BaseImpl IMPL;

    /**
     * Implementation for platforms below KitKat: plain loadUrl.
     */
    private static class BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Although private, it can still be extended by KitKatImpl, because both are nested in the
         * same class.
         */
        private BaseImpl() {
        }

        public void loadUrl(android.webkit.WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 18572, new Class[]{android.webkit.WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 18572, new Class[]{android.webkit.WebView.class, String.class}, Void.TYPE);
                return;
            }
            if (view == null) {
                return;
            }
            try {
                view.loadUrl(url);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * KitKat and above: javascript: URLs go through evaluateJavascript.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static class KitKatImpl extends BaseImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void loadUrl(android.webkit.WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 18573, new Class[]{android.webkit.WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 18573, new Class[]{android.webkit.WebView.class, String.class}, Void.TYPE);
                return;
            }
            if (view == null) {
                return;
            }

            // Becomes true only if evaluateJavascript returned without throwing. If it threw, the
            // same javascript: URL is handed to loadUrl instead.
            boolean invoked = false;
            try {
                if (url != null && url.startsWith("javascript:")) {
                    // With a null callback, the script's result is discarded.
                    view.evaluateJavascript(url, null);
                    invoked = true;
                }
            } catch (Throwable t) {
            }

            if (!invoked) { // fall back to loadUrl
                try {
                    view.loadUrl(url);
                } catch (Throwable t) {

                }
            }
        }
    }

    static {
        // On API 19 and above, the KitKat subclass is used; otherwise the base one.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    /**
     * Loads the given URL into the WebView using the implementation for the running platform.
     */
    public static void loadUrl(android.webkit.WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, null, changeQuickRedirect, true, 18571, new Class[]{android.webkit.WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, null, changeQuickRedirect, true, 18571, new Class[]{android.webkit.WebView.class, String.class}, Void.TYPE);
            return;
        }
        IMPL.loadUrl(webView, url);
    }
}
