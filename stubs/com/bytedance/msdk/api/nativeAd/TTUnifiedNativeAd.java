/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoAd;

public class TTUnifiedNativeAd {
    public TTUnifiedNativeAd(Context context, String adUnitId) {
    }

    public void loadAd(AdSlot adSlot, final TTNativeAdLoadCallback callback) {
        NoAd.post(new NoAd.Receiver() {
            @Override
            public void onNoAd(AdError error) {
                callback.onAdLoadedFial(error);
            }
        });
    }
}
