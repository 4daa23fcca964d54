/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core;

public class SplashAdLocalDataLoader {
    private static final SplashAdLocalDataLoader sInstance = new SplashAdLocalDataLoader();

    public static SplashAdLocalDataLoader getInstance() {
        return sInstance;
    }

    /** The stand-in keeps no splash ads or files of its own, so there is nothing to do. */
    public void loadLocalSplashAdData() {
    }
}
