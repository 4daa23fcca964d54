package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Told of the ads a content widget places: fill failures, shows, clicks and ad video play.
 */
public abstract class IDPAdListener {
    public void onDPAdFillFail(Map<String, Object> extra) {
    }

    public void onDPAdShow(Map<String, Object> extra) {
    }

    public void onDPAdClicked(Map<String, Object> extra) {
    }

    public void onDPAdPlayStart(Map<String, Object> extra) {
    }

    public void onDPAdPlayPause(Map<String, Object> extra) {
    }

    public void onDPAdPlayContinue(Map<String, Object> extra) {
    }

    public void onDPAdPlayComplete(Map<String, Object> extra) {
    }
}
