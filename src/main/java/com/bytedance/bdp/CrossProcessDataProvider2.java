package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.so.InstallEventReporter;
import com.ss.android.calendar.applog.AppLogNewUtils;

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

    /** The host's device id and install id, as {"device_id", "iid"}. */
    public static JSONObject getDeviceInfo() {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", AppLogNewUtils.getDid());
            data.put("iid", AppLogNewUtils.getIid());
        } catch (org.json.JSONException ignored) {
        }
        return data;
    }
}
