package com.ss.android.common.applog;

import org.json.JSONObject;

/**
 * The older entry to the event log, as some screens still name it; everything goes to
 * {@link com.bytedance.applog.AppLog}.
 */
public final class AppLog {
    private AppLog() {
    }

    public static String getServerDeviceId() {
        return com.bytedance.applog.AppLog.getDid();
    }

    public static String getUserId() {
        return com.bytedance.applog.AppLog.getUserID();
    }

    public static void setUserAgent(String userAgent) {
        com.bytedance.applog.AppLog.setUserAgent(userAgent);
    }

    public static void onEvent(String category, String tag, String label, long value, long extValue, JSONObject ext) {
        com.bytedance.applog.AppLog.onEvent(category, tag, label, value, extValue, ext);
    }
}
