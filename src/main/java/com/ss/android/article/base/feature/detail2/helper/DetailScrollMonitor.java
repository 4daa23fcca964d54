/*
 * Reports a WebView's scroll position to the page's JavaScript bridge as a "webviewScrollEvent"
 * message whose rect is "(0,-scrollY,width,height)". Nothing is sent until both the WebView and
 * the TTAndroidObject are set, and either can be swapped later through the setters. Sends are
 * throttled to at most one per 100 ms. A send is also skipped when the offset equals the last one
 * sent, unless force is true.
 */
package com.ss.android.article.base.feature.detail2.helper;

import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;

import org.json.JSONObject;

public class DetailScrollMonitor {

    /**
     * Robust hot-patch hook; when a patch is installed it lets PatchProxy reroute the method to
     * patched code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = DetailScrollMonitor.class.getSimpleName();
    // 两次发送之间的最小间隔（毫秒）
    private final int SEND_INTERVAL = 100;
    private WebView mWebView;
    private TTAndroidObject mJsObject;
    private int lastScrollY;
    private long lastMonitorStamp;
    private final String SCROLL_EVENT = "(0,%d,%d,%d)";

    public DetailScrollMonitor(WebView webview) {
        mWebView = webview;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void setTTAndroidObject(TTAndroidObject object) {
        mJsObject = object;
    }

    /**
     *
     * @param scrollY
     *            current scroll offset
     * @param force
     *            true to send even if the position has not changed
     */
    public void sendScrollEvent(int scrollY, boolean force) {
        // If a Robust patch covers this method, the patched version runs instead and the body
        // below is skipped; force is boxed as Byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollY), new Byte(force ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 35676, new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollY), new Byte(force ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 35676, new Class[]{int.class, boolean.class}, void.class);
            return;
        }
        // The 100 ms window counts from the last successful send; lastMonitorStamp starts at 0, so
        // the first call passes this check.
        if (mWebView != null && mJsObject != null &&
                System.currentTimeMillis() - lastMonitorStamp > SEND_INTERVAL) {

            int width = mWebView.getWidth();
            int height = mWebView.getHeight();
            // The offset is negated: scrollY 120 on a 1080×1920 view sends "(0,-120,1080,1920)",
            // and lastScrollY holds -120.
            int newValue = 0 - scrollY;
            //需要发送事件的时候 才去发送
            if (newValue != lastScrollY || force) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("rect", String.format(SCROLL_EVENT, newValue, width, height));
                    mJsObject.sendEventMsg("webviewScrollEvent", object);
                    // Timestamp and last value update only after sendEventMsg returns, so a failed
                    // send changes neither and the next call is not throttled.
                    lastMonitorStamp = System.currentTimeMillis();
                    lastScrollY = newValue;
                } catch (Throwable e) {
                }

                if (Logger.debug()) {
                    Logger.d(TAG, String.format(SCROLL_EVENT, newValue, width, height));
                }
            }
        }
    }
}
