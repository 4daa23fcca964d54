package com.tt.miniapphost.monitor;

import com.bytedance.framwork.core.monitor.MonitorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The mini-app runtime's monitor events, handed on to the app's monitor. */
public final class AppBrandMonitor {
    private AppBrandMonitor() {
    }

    public static void statusRate(String serviceName, int status, JSONObject extra) {
        MonitorUtils.monitorStatusRate(serviceName, status, extra);
    }

    /** category and extra describe the event and go out together; metric holds its values. */
    public static void event(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject merged = new JSONObject();
        copy(category, merged);
        copy(extra, merged);
        MonitorUtils.monitorStatusAndDuration(serviceName, 0, metric, merged);
    }

    public static void reportError(String serviceName, String errMsg, String stack) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("errMsg", errMsg);
            extra.put("stack", stack);
        } catch (JSONException ignored) {
        }
        MonitorUtils.monitorStatusRate(serviceName, 1, extra);
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
