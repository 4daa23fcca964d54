/*
 * Fluent configuration of splash UI resource ids; each setter returns the configurer so calls can
 * be chained.
 */
package com.ss.android.ad.splash;

public interface SplashAdUIConfigure {
    SplashAdUIConfigure setSkipResourceId(int skipResourceId);

    SplashAdUIConfigure setSkipLoadingResourceId(int skipLoadingResourceId);

    SplashAdUIConfigure setWifiLoadedResourceId(boolean isShowWifiLoaded, int wifiLoadedResourceId);

    SplashAdUIConfigure setLogoDrawableId(int logoDrawableId);

    SplashAdUIConfigure setSplashTheme(int splashThemeResId);
}
