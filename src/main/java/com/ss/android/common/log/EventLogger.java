package com.ss.android.common.log;

import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONObject;

/**
 * Sends a named event with its parameters to the app log (event v3).
 */
public class EventLogger {
    public static void onEvent(String event, JSONObject params) {
        AppLogNewUtils.onEventV3(event, params);
    }
}
