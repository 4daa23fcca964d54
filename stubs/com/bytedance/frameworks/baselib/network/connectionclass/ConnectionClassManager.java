/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: keeps a moving average of the download bandwidth of the API requests (the HTTP client
 * reports each answer's size and time) and names its quality: under 150 kbps poor, under 550
 * moderate, under 2000 good, else excellent; unknown before any sample.
 */
package com.bytedance.frameworks.baselib.network.connectionclass;

public class ConnectionClassManager {
    private static final double DECAY = 0.05;
    private static final long MIN_BYTES = 2048;
    private static final ConnectionClassManager sInstance = new ConnectionClassManager();

    private double mAverageKbps = -1;

    ConnectionClassManager() {
    }

    public static ConnectionClassManager getInstance() {
        return sInstance;
    }

    /** One download of bytes in timeMillis; small ones say nothing about bandwidth. */
    public synchronized void addBandwidth(long bytes, long timeMillis) {
        if (timeMillis <= 0 || bytes < MIN_BYTES) {
            return;
        }
        double kbps = bytes * 8.0 / timeMillis;
        mAverageKbps = mAverageKbps < 0 ? kbps : mAverageKbps * (1 - DECAY) + kbps * DECAY;
    }

    public synchronized ConnectionQuality getCurrentBandwidthQuality() {
        if (mAverageKbps < 0) {
            return ConnectionQuality.UNKNOWN;
        }
        if (mAverageKbps < 150) {
            return ConnectionQuality.POOR;
        }
        if (mAverageKbps < 550) {
            return ConnectionQuality.MODERATE;
        }
        return mAverageKbps < 2000 ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
    }
}
