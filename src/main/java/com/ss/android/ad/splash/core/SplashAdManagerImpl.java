/*
 * Acts as the single entry point of the splash ad SDK: a lazily created singleton that stores
 * host-supplied dependencies and UI resources, reacts to app lifecycle events and hands out
 * SplashAdNative objects. Every setter writes straight into static GlobalInfo state and returns
 * this so calls can be chained, so configuration is shared process-wide rather than held in the
 * instance. Coming to the foreground queues a splash message request on GlobalInfo's schedule
 * dispatcher and records the time; going to the background records a pause time; destroy resets
 * the preload manager's refresh time. getSplashAdNative needs the network, event listener and
 * resource loader to be set first, otherwise it throws IllegalStateException. Each method first
 * asks PatchProxy.isSupport and, when that is true, returns what PatchProxy.accessDispatch yields
 * instead of running its own body.
 */
package com.ss.android.ad.splash.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdLifecycleHandler;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.SplashAdResourceLoader;
import com.ss.android.ad.splash.SplashAdUIConfigure;
import com.ss.android.ad.splash.SplashNetWork;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.utils.Logger;
import com.ss.android.ad.splash.utils.SplashAdUtils;
import com.ss.android.ad.splash.utils.TestUtils;

import java.util.List;

/**
 * Function : 开屏广告管理类的实现类
 */

public class SplashAdManagerImpl implements SplashAdLifecycleHandler, SplashAdManager, SplashAdUIConfigure {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class, together with an
     * integer id that differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed instance.
     */
    private static volatile SplashAdManagerImpl sInstance;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SplashAdManagerImpl getInstance() {
        // When PatchProxy.isSupport reports true for id 33156, the call goes to accessDispatch and
        // its result is returned, skipping the body; the same guard with its own id opens every
        // method below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33156, new Class[0], SplashAdManagerImpl.class)) {
            return (SplashAdManagerImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33156, new Class[0], SplashAdManagerImpl.class);
        }
        if (sInstance == null) {
            synchronized (SplashAdManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new SplashAdManagerImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so that other classes obtain the manager through getInstance.
     */
    private SplashAdManagerImpl() {
    }

    @Override
    public SplashAdManager setEventListener(SplashAdEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 33157, new Class[]{SplashAdEventListener.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 33157, new Class[]{SplashAdEventListener.class}, SplashAdManager.class);
        }
        // Stored globally rather than on this instance; doValidate rejects a null listener later,
        // when getSplashAdNative is called.
        GlobalInfo.setEventListener(listener);
        return this;
    }

    @Override
    public SplashAdManager setNetWork(SplashNetWork network) {
        if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, 33158, new Class[]{SplashNetWork.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, 33158, new Class[]{SplashNetWork.class}, SplashAdManager.class);
        }
        // Saved even when null; a null network skips the resend below and only fails later in
        // doValidate.
        GlobalInfo.setNetWork(network);
        //补发没有上报成功的网络请求
        if (network != null){
            // Every call with a non-null network makes GlobalInfo's tracker resend tracking URLs
            // that failed before, so setting a network again repeats that resend.
            GlobalInfo.getTrackAdUrl().trackFailedUrls();
        }
        return this;
    }

    @Override
    public SplashAdManager setResourceLoader(SplashAdResourceLoader resourceLoader) {
        if (PatchProxy.isSupport(new Object[]{resourceLoader}, this, changeQuickRedirect, false, 33159, new Class[]{SplashAdResourceLoader.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{resourceLoader}, this, changeQuickRedirect, false, 33159, new Class[]{SplashAdResourceLoader.class}, SplashAdManager.class);
        }
        // Required: doValidate throws IllegalStateException from getSplashAdNative while this is
        // null.
        GlobalInfo.setResourceLoader(resourceLoader);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSplashTheme(int themeResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(themeResId)}, this, changeQuickRedirect, false, 33160, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class)) {
            return (SplashAdUIConfigure) PatchProxy.accessDispatch(new Object[]{new Integer(themeResId)}, this, changeQuickRedirect, false, 33160, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class);
        }
        GlobalInfo.setSplashThemeId(themeResId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setLogoDrawableId(int logoDrawableId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(logoDrawableId)}, this, changeQuickRedirect, false, 33161, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class)) {
            return (SplashAdUIConfigure) PatchProxy.accessDispatch(new Object[]{new Integer(logoDrawableId)}, this, changeQuickRedirect, false, 33161, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class);
        }
        GlobalInfo.setLogoDrawableId(logoDrawableId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setWifiLoadedResourceId(boolean isShowWifiLoaded, int loadingResId) {
        // The boolean goes into the argument array boxed as a Byte of 1 or 0, while the type array
        // still declares it as boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowWifiLoaded ? (byte) 1 : (byte) 0), new Integer(loadingResId)}, this, changeQuickRedirect, false, 33162, new Class[]{boolean.class, Integer.TYPE}, SplashAdUIConfigure.class)) {
            return (SplashAdUIConfigure) PatchProxy.accessDispatch(new Object[]{new Byte(isShowWifiLoaded ? (byte) 1 : (byte) 0), new Integer(loadingResId)}, this, changeQuickRedirect, false, 33162, new Class[]{boolean.class, Integer.TYPE}, SplashAdUIConfigure.class);
        }
        // Both values are stored independently, so the resource id is kept even when
        // isShowWifiLoaded is false.
        GlobalInfo.setIsShowWifiLoaded(isShowWifiLoaded);
        GlobalInfo.setWifiLoadedRes(loadingResId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSkipResourceId(int skipResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(skipResId)}, this, changeQuickRedirect, false, 33163, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class)) {
            return (SplashAdUIConfigure) PatchProxy.accessDispatch(new Object[]{new Integer(skipResId)}, this, changeQuickRedirect, false, 33163, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class);
        }
        GlobalInfo.setSkipAdRes(skipResId);
        return this;
    }

    @Override
    public SplashAdUIConfigure setSkipLoadingResourceId(int loadingResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(loadingResId)}, this, changeQuickRedirect, false, 33164, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class)) {
            return (SplashAdUIConfigure) PatchProxy.accessDispatch(new Object[]{new Integer(loadingResId)}, this, changeQuickRedirect, false, 33164, new Class[]{Integer.TYPE}, SplashAdUIConfigure.class);
        }
        GlobalInfo.setSkipLoadingDrawableId(loadingResId);
        return this;
    }

    @Override
    public SplashAdManager setSupportFirstRefresh(boolean supportFirstRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(supportFirstRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33165, new Class[]{boolean.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{new Byte(supportFirstRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33165, new Class[]{boolean.class}, SplashAdManager.class);
        }
        GlobalInfo.setSupportFirstRefresh(supportFirstRefresh);
        return this;
    }

    @Override
    public SplashAdManager setCommonParams(CommonParams commonParams) {
        if (PatchProxy.isSupport(new Object[]{commonParams}, this, changeQuickRedirect, false, 33166, new Class[]{CommonParams.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{commonParams}, this, changeQuickRedirect, false, 33166, new Class[]{CommonParams.class}, SplashAdManager.class);
        }
        GlobalInfo.setCommonParams(commonParams);
        return this;
    }

    @Override
    public SplashAdManager setLoggerLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 33167, new Class[]{Integer.TYPE}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 33167, new Class[]{Integer.TYPE}, SplashAdManager.class);
        }
        // setLogLevel is called on the Logger class itself, so the level applies to every Logger
        // call, not just those made from this manager.
        Logger.setLogLevel(level);
        return this;
    }

    @Override
    public SplashAdManager setTestMode(boolean isTestMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTestMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33168, new Class[]{boolean.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{new Byte(isTestMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33168, new Class[]{boolean.class}, SplashAdManager.class);
        }
        GlobalInfo.setTestMode(isTestMode);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdLocalCachePath(String cachePath, boolean clearCacheAutomatically) {
        if (PatchProxy.isSupport(new Object[]{cachePath, new Byte(clearCacheAutomatically ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33169, new Class[]{String.class, Boolean.TYPE}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{cachePath, new Byte(clearCacheAutomatically ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33169, new Class[]{String.class, Boolean.TYPE}, SplashAdManager.class);
        }
        // Path and auto-clear flag are stored exactly as passed; no check for a null or empty path
        // is made here.
        GlobalInfo.setLocalCachePath(cachePath);
        GlobalInfo.setClearExpireCacheAutomatically(clearCacheAutomatically);
        return this;
    }

    @Override
    public SplashAdManager setSplashAdCacheExpireTime(long expireTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(expireTime)}, this, changeQuickRedirect, false, 33170, new Class[]{Long.TYPE}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{new Long(expireTime)}, this, changeQuickRedirect, false, 33170, new Class[]{Long.TYPE}, SplashAdManager.class);
        }
        // 过期时间最少为一天
        long expireLength = expireTime;
        // 86400000 ms is 24 hours; any value at or below it, zero and negatives included, is
        // raised to one day. For example 3600000 (one hour) becomes 86400000, while 172800000 (two
        // days) is kept.
        if (expireLength <= 86400000L) {
            expireLength = 86400000L;
        }
        GlobalInfo.setSplashAdCacheExpireTime(expireLength);
        return this;
    }

    @Override
    public void onAppForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33171, new Class[0], Void.TYPE);
            return;
        }
        //异步进行开屏广告消息的拉取
        GlobalInfo.getScheduleDispatcher().submit(new Runnable() {
            // The anonymous Runnable carries its own static hook and id 33179, separate from the
            // outer class's.
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33179, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33179, new Class[0], Void.TYPE);
                    return;
                }
                SplashAdPreloadManager.getInstance().doRequestSplashMessage();
            }
        });
        // Set right after submitting, so the foreground time is recorded whether or not the queued
        // request has run yet.
        GlobalInfo.setAppForeGroundTime(System.currentTimeMillis());
    }

    @Override
    public void onAppBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33172, new Class[0], Void.TYPE);
            return;
        }
        // Only the timestamp changes; no request or cache work happens when the app goes to the
        // background.
        GlobalInfo.setAppPauseTime(System.currentTimeMillis());
    }

    @Override
    public void onAppDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33173, new Class[0], Void.TYPE);
            return;
        }
        // Only the preload manager's refresh time is reset; nothing held in GlobalInfo is cleared
        // here.
        SplashAdPreloadManager.getInstance().resetRefreshTime();
    }

    @Override
    public boolean callBack(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33174, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33174, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The result comes straight from SplashAdCallBackManager for the given ad id.
        return SplashAdCallBackManager.getInstance().callBackSplashAd(id);
    }

    @Override
    public boolean hasSplashAdNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33175, new Class[0], Boolean.TYPE)).booleanValue();
        }
        //判断当天的开屏展示次数是否已经超过最大限制
        if (SplashAdUtils.isSplashAdShowLimitPerDay()) {
            // Once the daily show limit is reached, the reason string is passed to TestUtils and
            // false is returned without any ad lookup.
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_limited));
            return false;
        }
        //判断当前是否有开屏广告可以显示
        SplashAd firstShowAd = SplashAdDisplayManager.getInstance().getCurrentSplashAd(false);
        // Passes false here, whereas SplashAdNativeImpl passes true when it builds the view; an ad
        // counts only if it is non-null and isValid returns true.
        return firstShowAd != null && firstShowAd.isValid();
    }

    @Override
    public List<SplashAd> getSplashPreviewList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33176, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33176, new Class[0], List.class);
        }
        // Pure delegation; the list is whatever SplashAdPreviewManager returns.
        return SplashAdPreviewManager.getInstance().getSplashPreviewList();
    }

    @Override
    public SplashAdNative getSplashAdNative() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33177, new Class[0], SplashAdNative.class)) {
            return (SplashAdNative) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33177, new Class[0], SplashAdNative.class);
        }
        // Runs before anything is built, so a missing dependency throws here and no SplashAdNative
        // is handed out.
        doValidate();
        // A new object on every call, each one holding its own action listener.
        return new SplashAdNativeImpl();
    }

    //检测必要的参数，避免误操作
    private void doValidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33178, new Class[0], Void.TYPE);
            return;
        }
        // Checked in the order network, event listener, resource loader; the first null one picks
        // the message, so with all three unset the network message is thrown.
        if (GlobalInfo.getNetWork() == null) {
            throw new IllegalStateException("SplashNetWork为空！ 请在SplashAdManager中设置！");
        }
        if (GlobalInfo.getEventListener() == null) {
            throw new IllegalStateException("EventListener为空！ 请在SplashAdManager中设置！");
        }
        if (GlobalInfo.getResourceLoader() == null) {
            throw new IllegalStateException("SplashAdResourceLoader为空！ 请在SplashAdManager中设置！");
        }
    }
}
