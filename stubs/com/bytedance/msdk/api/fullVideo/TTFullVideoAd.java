/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoAd;

public class TTFullVideoAd {
    public TTFullVideoAd(Activity activity, String adUnitId) {
    }

    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        NoAd.post(new NoAd.Receiver() {
            @Override
            public void onNoAd(AdError error) {
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
    }
}
