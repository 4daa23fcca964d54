package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.so.InstallEventReporter;

import org.json.JSONObject;

/**
 * What the mini-app runtime asks of the host app: here runtime and host share one process, so each
 * call is answered by the host's own provider.
 */
public final class CrossProcessDataProvider2 {
    private CrossProcessDataProvider2() {
    }

    /** Hands an event of the running app to the host's event log. */
    public static void reportEvent(String eventName, JSONObject params) {
        InstallEventReporter.reportEvent(eventName, params);
    }
}
