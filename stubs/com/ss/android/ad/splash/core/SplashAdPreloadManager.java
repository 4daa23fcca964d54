/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core;

public class SplashAdPreloadManager {
    private static final SplashAdPreloadManager sInstance = new SplashAdPreloadManager();
    private long mLastRequestTime;

    public static SplashAdPreloadManager getInstance() {
        return sInstance;
    }

    /** Would ask the ad server for splash ads; the stand-in reaches no server and gets none. */
    public void doRequestSplashMessage() {
        mLastRequestTime = System.currentTimeMillis();
    }

    public void resetRefreshTime() {
        mLastRequestTime = 0;
    }
}
