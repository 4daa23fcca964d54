package com.bytedance.bdp;

/**
 * Hears whether the host loaded (or showed) the video ad it was asked for.
 */
public interface AdLoadCallback {
    void onVideoLoaded(boolean success);
}
