/*
 * Provides WebView helpers for when the hosting activity is finishing or destroyed.
 * tweakPauseIfFinishing acts only on a finishing Activity: it loads about:blank into the WebView
 * and, if a positive flag was set through setTweakWebviewDrawingCache, covers the window with a
 * bitmap snapshot of the root's first child. clearWebviewOnDestroy detaches the clients, removes
 * the WebView from its parent and destroys it. The flag is shared static state, so one setter call
 * affects every later call. Two package-visible sets of device model strings are filled at class
 * load.
 */
package com.bytedance.polaris.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class PolarisWebViewTweaker {
    public static final String BLANK_URL = "about:blank";
    public static ChangeQuickRedirect changeQuickRedirect;
    static final HashSet<String> sDeviceSet = new HashSet<>();
    static final HashSet<String> sDeviceSetZte = new HashSet<>();
    /**
     * Starts at -1; only values above 0 enable the snapshot overlay, so 0 and negative values both
     * leave it off.
     */
    private static int sTweakWebviewDrawingCache = -1;

    static {
        sDeviceSet.add("HUAWEI C8812");
        sDeviceSet.add("HUAWEI C8812E");
        sDeviceSet.add("HUAWEI C8825D");
        sDeviceSet.add("HUAWEI U8825D");
        sDeviceSet.add("HUAWEI C8950D");
        sDeviceSet.add("HUAWEI U8950D");
        sDeviceSetZte.add("ZTE V955");
        sDeviceSetZte.add("ZTE N881E");
        sDeviceSetZte.add("ZTE N881F");
        sDeviceSetZte.add("ZTE N880G");
        sDeviceSetZte.add("ZTE N880F");
        sDeviceSetZte.add("ZTE V889F");
    }

    public static void setTweakWebviewDrawingCache(int value) {
        sTweakWebviewDrawingCache = value;
    }

    public static void tweakPauseIfFinishing(Context context, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{context, webView}, null, changeQuickRedirect, true, 5719, new Class[]{Context.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, webView}, null, changeQuickRedirect, true, 5719, new Class[]{Context.class, WebView.class}, Void.TYPE);
        } else if (context != null && webView != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                try {
                    LoadUrlUtils.loadUrl(webView, BLANK_URL);
                    if (sTweakWebviewDrawingCache > 0) {
                        // Overlay a snapshot of the current content so the blanked page isn't visible while finishing.
                        View rootView = webView.getRootView();
                        if (rootView instanceof ViewGroup) {
                            // If the root has no children, this is null; the resulting exception
                            // is swallowed by the catch below and the overlay is skipped.
                            View childAt = ((ViewGroup) rootView).getChildAt(0);
                            childAt.setDrawingCacheEnabled(true);
                            // Copies the cached bitmap before the cache is disabled on the next
                            // line, because disabling it discards the cache.
                            Bitmap createBitmap = Bitmap.createBitmap(childAt.getDrawingCache());
                            childAt.setDrawingCacheEnabled(false);
                            ImageView imageView = new ImageView(activity);
                            imageView.setImageBitmap(createBitmap);
                            // 0 is View.VISIBLE. The overlay is added last with MATCH_PARENT (-1)
                            // in both dimensions, so it fills the root and draws above the
                            // existing content.
                            imageView.setVisibility(0);
                            ((ViewGroup) rootView).addView(imageView, new ViewGroup.LayoutParams(-1, -1));
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    public static void clearWebviewOnDestroy(WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, null, changeQuickRedirect, true, 5720, new Class[]{WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView}, null, changeQuickRedirect, true, 5720, new Class[]{WebView.class}, Void.TYPE);
        } else if (webView != null) {
            // Clients are detached first, so the WebView stops calling into them while it is torn
            // down.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ViewParent parent = webView.getParent();
            // Destroy runs only when the parent is a ViewGroup; a WebView with no such parent has
            // its clients cleared but is not destroyed.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
                try {
                    // Called after removal from the parent; any Throwable from destroy is ignored.
                    webView.destroy();
                } catch (Throwable unused) {
                }
            }
        }
    }
}
