/*
 * Builds the splash ad view for one display: asks SplashAdDisplayManager for the current ad, wraps
 * it in a SplashAdView wired to the action listener, and raises the show count only when binding
 * succeeds. setActionListener must be called before getSplashAdView, otherwise
 * IllegalStateException is thrown. Whenever no view results, the local splash cache is cleared.
 */
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.utils.Logger;

public class SplashAdNativeImpl implements SplashAdNative {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set through setActionListener; getSplashAdViewProxy throws while it is null.
     */
    private SplashAdActionListener mActionListener;

    /**
     * Package-private; SplashAdManagerImpl.getSplashAdNative creates instances after validating
     * its dependencies.
     */
    SplashAdNativeImpl() {
    }

    @Override
    public SplashAdNative setActionListener(SplashAdActionListener actionListener) {
        // Unlike the other methods this one has no PatchProxy guard, and a null listener is
        // accepted here, failing only when the view is requested.
        this.mActionListener = actionListener;
        return this;
    }

    @Override
    public ViewGroup getSplashAdView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33180, new Class[]{Context.class}, ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33180, new Class[]{Context.class}, ViewGroup.class);
        }
        ViewGroup adView = getSplashAdViewProxy(context);
        // A null result covers no current ad, an invalid ad and a failed bind alike, and each case
        // clears the local splash cache.
        if (adView == null) {//兜底策略，清理本地的开屏缓存数据
            SplashAdLocalResourceManager.getInstance().tryClearLocalCache();
        }
        return adView;
    }

    private ViewGroup getSplashAdViewProxy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33181, new Class[]{Context.class}, ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33181, new Class[]{Context.class}, ViewGroup.class);
        }
        if (mActionListener == null) {
            throw new IllegalStateException("SplashAdActionListener为空! 请在SplashAdNative中设置！");
        }
        SplashAdDisplayManager displayManager = SplashAdDisplayManager.getInstance();
        long start = System.currentTimeMillis();
        // Passes true here, unlike the false in hasSplashAdNow; the time spent in this lookup is
        // logged on the next line.
        SplashAd currentSplashAd = displayManager.getCurrentSplashAd(true);
        Logger.d("SplashAdSdk", "getCurrentSplashAd time is " + (System.currentTimeMillis() - start));
        Logger.d("SplashAdSdk", "currentAd is " + (currentSplashAd == null ? "null" : currentSplashAd.toString()));
        if (currentSplashAd != null && currentSplashAd.isValid()) {
            SplashAdView splashView = new SplashAdView(context);
            splashView.setSplashAdInteraction(new SplashAdInteractionImpl(splashView, mActionListener));
            boolean result = splashView.bindSplashAd(currentSplashAd);
            // The show count is raised and applied only after a successful bind, so an ad that
            // fails to bind is not counted.
            if (result) {//表示广告bind成功获取到了资源
                //当前开屏广告显示次数加一
                SplashAdRepertory.getInstance().addShowSplashAdCount().apply();
                return splashView;
            }
        }
        return null;
    }

}
