/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: marks the spans in which CDN downloads are sampled for bandwidth. Nested spans count;
 * the sampling window is open while any span is.
 */
package com.bytedance.frameworks.baselib.network.connectionclass;

import android.os.SystemClock;

public class CdnDeviceBandwidthSampler {
    private static final CdnDeviceBandwidthSampler sInstance = new CdnDeviceBandwidthSampler();

    private int mSamplingCount;
    private long mStartTime;

    public static CdnDeviceBandwidthSampler getInstance() {
        return sInstance;
    }

    public synchronized void startSampling() {
        if (mSamplingCount++ == 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stopSampling() {
        if (mSamplingCount > 0 && --mSamplingCount == 0) {
            mStartTime = 0;
        }
    }
}
