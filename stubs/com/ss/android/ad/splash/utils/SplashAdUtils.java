/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.utils;

import com.ss.android.ad.splash.core.GlobalInfo;
import com.ss.android.ad.splash.core.SplashAdRepertory;
import com.ss.android.ad.splash.core.model.SplashAd;

import java.io.File;

public class SplashAdUtils {
    /** At most this many splash ads a day. */
    private static final int SHOW_LIMIT_PER_DAY = 10;
    private static final long MIN_INTERVAL = 60 * 1000L;

    /** Where the SDK keeps an ad's downloaded image or video; the stand-in downloads none. */
    public static String getImageDownloadUrl(SplashAd ad) {
        return null;
    }

    public static String getVideoDownloadUrl(SplashAd ad) {
        return null;
    }

    public static boolean hasResourceDownloaded(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isSplashAdShowLimitPerDay() {
        return GlobalInfo.getContext() != null
                && SplashAdRepertory.getInstance().getShowSplashAdCount() >= SHOW_LIMIT_PER_DAY;
    }

    public static long validSplashInterval(long interval) {
        return Math.max(interval, MIN_INTERVAL);
    }

    public static long validLeaveInterval(long interval) {
        return Math.max(interval, 0);
    }
}
