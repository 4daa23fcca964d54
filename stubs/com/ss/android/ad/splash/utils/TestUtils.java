/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.utils;

/** Keeps the last reason a splash ad was not shown, for the SDK's test mode. */
public class TestUtils {
    private static volatile String sLastErrorInfo;

    public static void trySaveErrorInfo(String info) {
        sLastErrorInfo = info;
        Logger.d("SplashAdSdk", info);
    }

    public static String getLastErrorInfo() {
        return sLastErrorInfo;
    }
}
