/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core;

public class SplashAdLocalResourceManager {
    private static final SplashAdLocalResourceManager sInstance = new SplashAdLocalResourceManager();

    public static SplashAdLocalResourceManager getInstance() {
        return sInstance;
    }

    /** The stand-in keeps no splash ads or files of its own, so there is nothing to do. */
    public void tryClearLocalCache() {
    }
}
