package com.bytedance.bdp;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.tt.miniapphost.monitor.AppBrandMonitor;

import org.json.JSONObject;

/** Reports the runtime's errors to the app monitor. */
public final class ApiErrorReporter {
    private ApiErrorReporter() {
    }

    /** The app's event with its category, metric and extra data. */
    public static void report(AppInfo appInfo, String event, JSONObject category, JSONObject metric, JSONObject extra) {
        AppBrandMonitor.event(event, category, metric, extra);
    }

    /** The app's event with its status (0 for success, else the error code), metric and extra data. */
    public static void reportEvent(AppInfo appInfo, String event, int status, JSONObject metric, JSONObject extra) {
        MonitorUtils.monitorStatusAndDuration(event, status, metric, extra);
    }
}
