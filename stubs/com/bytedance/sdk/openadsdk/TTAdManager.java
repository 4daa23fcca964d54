/* Stand-in for the Pangle ad SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** The SDK's entry after init. Every request it makes answers "no ad" later, on the main thread. */
public class TTAdManager {
    /** Error code and message of a request that found no ad. */
    public static final int NO_AD = 20001;
    public static final String NO_AD_MESSAGE = "no ad";

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdConfig getConfig() {
        return config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }

            @Override
            public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                loadNativeExpressAd(adSlot, listener);
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }
        };
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
