/*
 * Stand-in for the maker's compat helpers (not served by any registry), written from the app's
 * callers: exact alarms and WebView debugging, API 19.
 */
package com.bytedance.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.webkit.WebView;

public class KitKatV19Compat {
    public static void setAlarmTime(AlarmManager am, int type, long triggerAtMillis, PendingIntent operation) {
        am.setExact(type, triggerAtMillis, operation);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
