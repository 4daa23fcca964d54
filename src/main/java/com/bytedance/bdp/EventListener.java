package com.bytedance.bdp;

import org.json.JSONObject;

/** Hears a host event a mini app listens to (addHostEventListener): its name and its data. */
public interface EventListener {
    void onEvent(String eventName, JSONObject params);
}
