/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash;

/** What the host tells the SDK about the app's life. */
public interface SplashAdLifecycleHandler {
    void onAppForeground();

    void onAppBackground();

    void onAppDestroy();
}
