package com.bytedance.bdp;

import org.json.JSONObject;

/** The host's event reporting service, looked up through BdpManager. */
public interface BdpEventService {
    void sendCategoryEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson);

    void sendEvent(String eventName, JSONObject params);
}
