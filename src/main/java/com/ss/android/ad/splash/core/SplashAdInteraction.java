package com.ss.android.ad.splash.core;

import com.ss.android.ad.splash.core.model.SplashAd;

/**
 * Events reported by a showing splash ad: image or video click, skip, timeout, error and
 * setAdShowTime.
 */
public interface SplashAdInteraction {

    /**
     * Image ad click.
     *
     * @param adModel        splash ad model.
     */
    void onImageAdClick(SplashAd adModel, int viewType);

    /**
     * Ad timed out.
     */
    void onTimeOut();

    /**
     * Ad error.
     */
    void onError();

    /**
     * Ad skip.
     */
    void onSkip(SplashAd splashAd);

    /**
     * Video ad click.
     */
    void onVideoAdClick(SplashAd splashAd, boolean isUrl);

    /**
     * Set ad showing time.
     */
    void setAdShowTime();
}
