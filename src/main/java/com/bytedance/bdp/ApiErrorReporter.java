package com.bytedance.bdp;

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
}
