/*
 * Single-method contract taking a Context and a string map for SSID values.
 */
package com.ss.android.calendar.applog;

import android.content.Context;

import java.util.Map;

/**
 * app参数控制
 */
public interface IAppParam {
    void getSSIDs(Context context, Map<String, String> ssids);
}
