package com.bytedance.bdp;

import org.json.JSONObject;

/** Where a game banner's events go: its taps and its state changes (loaded, resize, error). */
public interface BannerParams {
    void onClick(int bannerId);

    void onStateChange(int bannerId, String state, JSONObject data);

    /** The banner's image callback's names for the same two events. */
    default void sendEvent(int bannerId, String state, JSONObject data) {
        onStateChange(bannerId, state, data);
    }

    default void onBannerTap(int bannerId) {
        onClick(bannerId);
    }
}
