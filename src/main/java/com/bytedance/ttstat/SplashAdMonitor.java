/*
 * Records timestamps across the splash ad screen's lifecycle and reports two intervals through
 * MonitorUtils.onTimer: from onCreate begin to the picture being shown, and from the picture being
 * shown to onStop. The calls are expected in that order on one instance, because each interval
 * subtracts a field set by the call before it. A field whose call never ran stays 0, and any
 * interval outside 0 to 15000 ms exclusive is dropped.
 */
package com.bytedance.ttstat;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashAdMonitor {
    /**
     * When a replacement implementation is registered in this field, each method's PatchProxy
     * check routes the call to it and returns before the body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mShowAdTime = 0; // 展示开屏广告的时间
    private long mStartActivityTime = 0; // 启动SplashAdActivity的时间
    private long mStopActivityTime = 0; // SplashAdActivity停止的时间

    SplashAdMonitor() {

    }

    /**
     * 开屏广告Activity onCreate开始时调用
     */
    public void on_SplashAdActivity_onCreate_Begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31871, new Class[0], Void.TYPE);
            return;
        }
        mStartActivityTime = System.currentTimeMillis();
    }

    /**
     * 展示开屏广告图片时调用
     */
    public void on_SplashAdActivity_showPicSplashAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31872, new Class[0], Void.TYPE);
            return;
        }
        mShowAdTime = System.currentTimeMillis();
        // Example: onCreate at 1000 and shown at 1800 gives 800 ms, which is reported; if onCreate
        // never ran, the difference is the whole epoch time and fails the under-15000 check.
        long tempTime = mShowAdTime - mStartActivityTime;
        if (tempTime > 0 && tempTime < 15000) {
            // hotStartToAdShowTime 曲线
            MonitorUtils.onTimer("hotStartToAdShowTime", tempTime);
        }
        // Set even when the interval is dropped; StartupMonitor.saveOld later copies this flag,
        // and a set flag stops the feed metrics.
        MonitorVariables.setHasShowAD(true);
    }

    /**
     * 开屏广告页面停止时调用
     */
    public void on_SplashAdActivity_onStop_End() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31873, new Class[0], Void.TYPE);
            return;
        }
        mStopActivityTime = System.currentTimeMillis();
        long tempTime = mStopActivityTime - mShowAdTime;
        if (tempTime > 0 && tempTime < 15000) {
            // 开屏广告展示时间
            MonitorUtils.onTimer("splashAdShowTime", tempTime);
        }
    }

}
