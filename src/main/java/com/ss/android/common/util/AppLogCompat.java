package com.ss.android.common.util;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event-log calls with their parameters given as key, value, key, value...
 */
public class AppLogCompat {

    /** A key without a value (an odd count) is left out. */
    public static void onEventV3(String event, String... keyValues) {
        JSONObject params = new JSONObject();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                try {
                    params.put(keyValues[i], keyValues[i + 1]);
                } catch (JSONException ignored) {
                }
            }
        }
        AppLog.onEventV3(event, params);
    }
}
