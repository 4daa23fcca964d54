package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * The host's event log, looked up through BdpManager: named events with a JSON payload, and
 * click-style events (category, tag, label, value, extra value, extra JSON).
 */
public interface AdClickService {
    void reportEvent(String eventName, JSONObject params);

    void reportEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson);

    /** The ad APIs' name for the click-style report. */
    default void reportClick(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        reportEvent(category, tag, label, value, extValue, extJson);
    }
}
