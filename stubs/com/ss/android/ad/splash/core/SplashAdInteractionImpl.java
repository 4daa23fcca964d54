/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.core.model.SplashAd;

/** Passes the end of a splash ad on to the host's listener. */
public class SplashAdInteractionImpl implements SplashAdInteraction {
    private final SplashAdView mView;
    private final SplashAdActionListener mListener;

    public SplashAdInteractionImpl(SplashAdView view, SplashAdActionListener listener) {
        mView = view;
        mListener = listener;
    }

    private void end() {
        if (mListener != null) {
            mListener.onSplashAdEnd(mView);
        }
    }

    @Override
    public void onImageAdClick(SplashAd adModel, int viewType) {
    }

    @Override
    public void onTimeOut() {
        end();
    }

    @Override
    public void onError() {
        end();
    }

    @Override
    public void onSkip(SplashAd splashAd) {
        end();
    }

    @Override
    public void onVideoAdClick(SplashAd splashAd, boolean isUrl) {
    }

    @Override
    public void setAdShowTime() {
    }
}
