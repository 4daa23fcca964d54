/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.ss.android.ad.splash.core.model.SplashAd;

/** The view that would show a splash ad; without the SDK's renderer it shows none. */
public class SplashAdView extends FrameLayout {
    private SplashAdInteraction mInteraction;

    public SplashAdView(Context context) {
        super(context);
    }

    public void setSplashAdInteraction(SplashAdInteraction interaction) {
        mInteraction = interaction;
    }

    /** Returns whether the ad could be shown. */
    public boolean bindSplashAd(SplashAd splashAd) {
        return false;
    }
}
