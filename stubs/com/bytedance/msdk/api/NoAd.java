/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

/** Hands the "no ad" answer to a callback on the main thread, as the SDK answers later. */
public class NoAd {
    public interface Receiver {
        void onNoAd(AdError error);
    }

    public static void post(final Receiver receiver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onNoAd(AdError.noAd());
            }
        });
    }
}
