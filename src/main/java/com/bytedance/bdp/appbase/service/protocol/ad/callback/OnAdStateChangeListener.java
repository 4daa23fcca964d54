package com.bytedance.bdp.appbase.service.protocol.ad.callback;

import org.json.JSONObject;

/** Hears an ad unit's state changes (loaded, close, error, ...) with their data. */
public interface OnAdStateChangeListener {
    void onAdStateChange(String adUnitId, String state, JSONObject data);
}
