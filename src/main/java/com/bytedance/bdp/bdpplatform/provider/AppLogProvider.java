package com.bytedance.bdp.bdpplatform.provider;

import org.json.JSONObject;

/** The host's event log: the runtime's events go to it by name. */
public interface AppLogProvider {
    void onEvent(String eventName, JSONObject params);
}
