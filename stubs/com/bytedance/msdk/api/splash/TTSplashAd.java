/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoAd;

public class TTSplashAd {
    public TTSplashAd(Activity activity, String adUnitId) {
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
    }

    public void loadAd(AdSlot adSlot, final TTSplashAdLoadCallback callback, int timeoutMillis) {
        NoAd.post(new NoAd.Receiver() {
            @Override
            public void onNoAd(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    public void showAd(ViewGroup container) {
    }
}
