/*
 * Process-wide static store shared by the splash ad code. It holds the host-supplied network,
 * resource loader, event listener and common params, along with UI resource ids, cache settings
 * and app lifecycle flags. The context has to be set first, because getLocalCachePath and the
 * lazily built track reporter both read it. Scheduling and tracking each get a single-thread
 * executor that runs its tasks one at a time in submission order; the network executor is supplied
 * from outside. onTrack and the onEvent overloads turn ad events into calls on the track reporter
 * and the event listener.
 */
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.os.Environment;

import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdResourceLoader;
import com.ss.android.ad.splash.SplashNetWork;
import com.ss.android.ad.splash.core.track.TrackAdUrl;
import com.ss.android.ad.splash.core.track.TrackAdUrlImpl;
import com.ss.android.ad.splash.core.track.TrackRetryRepertoryImpl;
import com.ss.android.ad.splash.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalInfo {

    private static ExecutorService sNetWorkExecutor;
    private static volatile SplashNetWork sNetWork;
    private static SplashAdResourceLoader sResourceLoader;
    private static SplashAdEventListener sEventListener;
    /**
     * Created when the class loads; with a single worker, scheduled tasks never overlap.
     */
    private static ExecutorService sScheduleDispatcher = Executors.newSingleThreadExecutor();
    private static ExecutorService sTrackDispatcher = Executors.newSingleThreadExecutor();
    private static CommonParams sCommonParams;
    private static Context sContext;
    private static int sWifiLoadedRes;
    private static int sSkipAdRes;
    private static int sSkipLoadingDrawableId;
    private static int sLogoDrawableId;
    private static int sSplashThemeId;
    /**
     * Volatile so a path set on one thread is seen by getLocalCachePath on other threads.
     */
    private static volatile String sLocalCachePath;
    private static TrackAdUrl sTrackAdUrl;
    private static long sAppForeGroundTime;
    private static long sAppPauseTime;
    /**
     * Stays true until the host calls setSupportFirstRefresh(false).
     */
    private static boolean sSupportFirstRefresh = true;
    /**
     * Written by the pause and foreground setters and read by isAppForeGround; volatile so readers
     * on other threads see the latest state.
     */
    private static volatile boolean sAppForeGround = false;
    private static volatile boolean sTestMode = false;
    private static boolean sIsShowWifiLoaded = true;    //默认都显示
    private static volatile boolean sIsDataInitialized = false;
    /**
     * 240 hours in milliseconds: 240 × 60 × 60 × 1000 = 864,000,000 ms, which is ten days.
     */
    private static volatile long sSplashAdCacheExpireTime = 240 * 60 * 60 * 1000L;
    private static volatile boolean sClearExpireCacheAutomatically = true;

    public static void setClearExpireCacheAutomatically(boolean clearExpireCacheAutomatically) {
        sClearExpireCacheAutomatically = clearExpireCacheAutomatically;
    }

    public static boolean isClearExpireCacheAutomatically() {
        return sClearExpireCacheAutomatically;
    }

    public static void setEventListener(SplashAdEventListener sEventListener) {
        GlobalInfo.sEventListener = sEventListener;
    }

    public static void setResourceLoader(SplashAdResourceLoader splashAdResourceLoader) {
        GlobalInfo.sResourceLoader = splashAdResourceLoader;
    }

    /**
     * Set by InitHelper, which substitutes a new single-thread executor when the host passes null.
     */
    public static void setNetWorkExecutor(ExecutorService sNetWorkExecutor) {
        GlobalInfo.sNetWorkExecutor = sNetWorkExecutor;
    }

    public static void setNetWork(SplashNetWork sNetWork) {
        GlobalInfo.sNetWork = sNetWork;
    }

    /**
     * Recording a pause also clears the foreground flag, and setAppForeGroundTime sets it again,
     * so the flag reflects whichever of the two calls came last.
     */
    public static void setAppPauseTime(long pauseTime) {
        sAppPauseTime = pauseTime;
        sAppForeGround = false;
    }

    public static void setSupportFirstRefresh(boolean supportFirstRefresh) {
        sSupportFirstRefresh = supportFirstRefresh;
    }

    public static boolean isAppForeGround() {
        return sAppForeGround;
    }

    public static void setAppForeGroundTime(long foreGroundTime) {
        sAppForeGroundTime = foreGroundTime;
        sAppForeGround = true;
    }

    public static boolean isShowWifiLoaded() {
        return sIsShowWifiLoaded;
    }

    public static void setIsShowWifiLoaded(boolean showWifiLoaded) {
        sIsShowWifiLoaded = showWifiLoaded;
    }

    public static long getAppForeGroundTime() {
        return sAppForeGroundTime;
    }

    public static boolean isTestMode() {
        return sTestMode;
    }

    public static void setTestMode(boolean sTestMode) {
        GlobalInfo.sTestMode = sTestMode;
    }

    public static CommonParams getCommonParams() {
        return sCommonParams;
    }

    public static void setCommonParams(CommonParams sCommonParams) {
        GlobalInfo.sCommonParams = sCommonParams;
    }

    public static int getWifiLoadedRes() {
        return sWifiLoadedRes;
    }

    public static void setWifiLoadedRes(int sWifiLoadedRes) {
        GlobalInfo.sWifiLoadedRes = sWifiLoadedRes;
    }

    public static int getSkipAdRes() {
        return sSkipAdRes;
    }

    public static void setSkipAdRes(int sSkipAdRes) {
        GlobalInfo.sSkipAdRes = sSkipAdRes;
    }

    public static int getSkipLoadingDrawableId() {
        return sSkipLoadingDrawableId;
    }

    public static void setSkipLoadingDrawableId(int sSkipLoadingDrawableId) {
        GlobalInfo.sSkipLoadingDrawableId = sSkipLoadingDrawableId;
    }

    public static int getLogoDrawableId() {
        return sLogoDrawableId;
    }

    public static void setLogoDrawableId(int sLogoDrawableId) {
        GlobalInfo.sLogoDrawableId = sLogoDrawableId;
    }

    public static int getSplashThemeId() {
        return sSplashThemeId;
    }

    public static void setSplashThemeId(int sSplashThemeId) {
        GlobalInfo.sSplashThemeId = sSplashThemeId;
    }

    /**
     * One-way flag: after setDataInitialized runs, nothing here resets it.
     */
    public static boolean isDataInitialized() {
        return sIsDataInitialized;
    }

    public static void setDataInitialized() {
        sIsDataInitialized = true;
    }

    public static ExecutorService getNetWorkExecutor() {
        return sNetWorkExecutor;
    }

    public static SplashNetWork getNetWork() {
        return sNetWork;
    }

    public static SplashAdResourceLoader getResourceLoader() {
        return sResourceLoader;
    }

    public static SplashAdEventListener getEventListener() {
        return sEventListener;
    }

    public static long getAppPauseTime() {
        return sAppPauseTime;
    }

    public static boolean isSupportFirstRefresh() {
        return sSupportFirstRefresh;
    }

    public static ExecutorService getScheduleDispatcher() {
        return sScheduleDispatcher;
    }

    public static ExecutorService getTrackDispatcher() {
        return sTrackDispatcher;
    }


    /**
     * When no path was set, this falls back to a splashCache folder under the app's Android/data
     * directory on external storage, built from the package name. The context must already be
     * stored, or getContext() has nothing to read.
     */
    public static String getLocalCachePath() {
        if (StringUtils.isEmpty(sLocalCachePath)) {
            return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getContext().getPackageName() + "/splashCache/";
        }

        return sLocalCachePath;
    }

    public static void setLocalCachePath(String localCahePath) {
        GlobalInfo.sLocalCachePath = localCahePath;
    }

    /**
     * Nothing is reported when the list is null or empty or no network implementation is
     * registered. The device id comes from the common params, or is an empty string when none are
     * set.
     */
    public static void onTrack(List<String> urls) {
        if (urls == null || urls.isEmpty() || sNetWork == null) {
            return;
        }
        getTrackAdUrl().track(getCommonParams() == null ? "" : getCommonParams().getDeviceId(), urls, true);
    }

    public static long getSplashAdCacheExpireTime() {
        return sSplashAdCacheExpireTime;
    }

    public static void setSplashAdCacheExpireTime(long splashAdCacheExpireTime) {
        sSplashAdCacheExpireTime = splashAdCacheExpireTime;
    }

    /**
     * Builds the track reporter and its retry store on first use, under the class lock and from
     * the stored context; later calls return the same instance.
     */
    public static TrackAdUrl getTrackAdUrl() {
        if (sTrackAdUrl == null) {
            synchronized (GlobalInfo.class) {
                if (sTrackAdUrl == null) {
                    sTrackAdUrl = new TrackAdUrlImpl(sContext, new TrackRetryRepertoryImpl(sContext));
                }
            }
        }

        return sTrackAdUrl;
    }

    /**
     * 日志上报
     */
    public static void onEvent(long adId, String tag, String label, String logExtra) {
        // putOpt skips null values, so a null logExtra leaves log_extra out of the extra object,
        // while is_ad_event is always added as the string "1".
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("log_extra", logExtra);
            extra.putOpt("is_ad_event", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Requires a listener registered through setEventListener; the fourth argument is fixed at
        // 0.
        sEventListener.onEvent(tag, label, adId, 0, extra);
    }

    /**
     * 日志上报
     */
    public static void onEvent(long adId, String tag, String label, JSONObject extra) {
        // Passes the caller's extra unchanged, without adding log_extra or is_ad_event.
        sEventListener.onEvent(tag, label, adId, 0, extra);
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
