/*
 * Gives app code one static entry point for reporting monitoring events and reading monitoring
 * switches, and hands most calls straight to MonitorUtils. Each reporting method wraps its call in
 * a try that catches Throwable and drops it, so a failure in the monitor never reaches the caller
 * and is not logged. The switch getters and setAppIsBackground have no such guard, so their
 * exceptions propagate. No state is kept here apart from settingObserver, and calls need no
 * particular order.
 */
package com.bytedance.article.common.monitor;

import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorUtils;

import org.json.JSONObject;

public class MonitorToutiao {
    /**
     * Set when the class is first loaded, so the first use of any MonitorToutiao member also
     * fetches the MonitorGlobalSetting instance. It is public and non-final, so other code can
     * replace it.
     */
    public static MonitorGlobalSetting settingObserver = MonitorGlobalSetting.getIns();

    /**
     * Reason, code and error details are passed on in the same order. Catching Throwable hides
     * Errors as well as exceptions.
     */
    public static void monitorApiError(long reason, long code, String service_name, String method, String log_type, int error_code, int is_abandon, JSONObject jsonObject) {
        try {
            MonitorUtils.monitorApiError(reason, code, service_name, method, log_type, error_code, jsonObject);
        } catch (Throwable e) {
        }
    }

    public static void monitorDebugReal(String debugType, String funcShortName) {
        try {
            MonitorUtils.monitorDebugReal(debugType, funcShortName);
        } catch (Throwable e) {
        }
    }

    public static void monitorDebugReal(String logType) {
        try {
            MonitorUtils.monitorDebugReal(logType);
        } catch (Throwable e) {
        }
    }

    public static void monitorSLA(long reason, long code, String service_name, String method, String log_type, int error_code, int is_abandon, JSONObject jsonObject) {
        try {
            MonitorUtils.monitorSLA(reason, code, service_name, method, log_type, error_code, jsonObject);
        } catch (Throwable e) {
        }
    }

    public static void monitorOnCount(String service_name, String key, float fvalue) {
        try {
            MonitorUtils.monitorOnCount(service_name, key, fvalue);
        } catch (Throwable e) {
        }
    }

    public static void monitorOnCount(String service_name, String key) {
        try {
            MonitorUtils.monitorOnCount(service_name, key);
        } catch (Throwable e) {
        }
    }

    public static void monitorDirectOnCount(String service_name, String key, float fvalue) {
        try {
            MonitorUtils.monitorDirectOnCount(service_name, key, fvalue);
        } catch (Throwable e) {
        }
    }

    public static void monitorDirectOnTimer(String service_name, String key, float duration) {
        try {
            MonitorUtils.monitorDirectOnTimer(service_name, key, duration);
        } catch (Throwable e) {
        }
    }

    public static void monitorOnTimer(String service_name, String key, float duration) {
        try {
            MonitorUtils.monitorOnTimer(service_name, key, duration);
        } catch (Throwable e) {
        }
    }

    /**
     * Passes jsonObject to MonitorUtils.monitorCommonLog unchanged, whereas monitorCommonLog below
     * may first add a service_name entry.
     */
    public static void monitorLogSend(String monitorType, JSONObject jsonObject) {
        try {
            MonitorUtils.monitorCommonLog(monitorType, jsonObject);
        } catch (Throwable e) {
        }
    }

    public static void monitorStatusRate(String service, int status, JSONObject jsonObject) {
        try {
            MonitorUtils.monitorStatusRate(service, status, jsonObject);
        } catch (Throwable e) {
        }
    }

    public static void monitorDuration(String service, JSONObject category, JSONObject metric) {
        try {
            MonitorUtils.monitorDuration(service, category, metric);
        } catch (Throwable e) {

        }
    }

    public static void monitorStatusAndDuration(String service_name, int status, JSONObject extend, JSONObject duration) {
        try {
            MonitorUtils.monitorStatusAndDuration(service_name, status, extend, duration);
        } catch (Throwable e) {

        }
    }

    public static void monitorOnStore(String service_name, String key, float value) {
        try {
            MonitorUtils.monitorOnStore(service_name, key, value);
        } catch (Throwable e) {

        }
    }

    public static void monitorCommonLog(String service_name, String key, JSONObject jsonObject) {
        try {
            // Adds the tag only to a non-empty object. With key "feed" and {"a":1}, the object
            // sent becomes {"a":1,"service_name":"feed"}, and any existing service_name is
            // overwritten. A null or empty object, or an empty key, is sent as given. The caller's
            // object is changed in place.
            if (jsonObject != null && jsonObject.length() > 0) {
                if (!TextUtils.isEmpty(key)) {
                    jsonObject.put("service_name", key);
                }
            }
            MonitorUtils.monitorCommonLog(service_name, jsonObject);
        } catch (Throwable e) {}
    }

    public static void monitorPatch(String service_name, int patchVersion, JSONObject jsonObject) {
        // The patch version is sent as the status value, so this call gets monitorStatusRate's
        // error swallowing.
        monitorStatusRate(service_name, patchVersion, jsonObject);
    }

    public static void setAppIsBackground(boolean isBackground) {
        // Not wrapped in try, unlike the reporting methods, so a failure here reaches the caller.
        MonitorUtils.setIsBackGround(isBackground);
    }

    public static boolean getFpsSwitchStatus() {
        // Reads the fps_new_switch metric switch through getMetricSwitch.
        return getMetricSwitch("fps_new_switch");
    }

    public static boolean getOldMonitorSwitch() {
        // Fixed result; no setting is consulted.
        return false;
    }

    public static boolean getLogTypeSwitch(String logType) {
        return MonitorUtils.getLogTypeSwitch(logType);
    }

    public static boolean getServiceSwitch(String serviceName) {
        return MonitorUtils.getServiceNameSwitch(serviceName);
    }

    public static boolean getMetricSwitch(String metricName) {
        return MonitorUtils.getMetricsTypeSwitch(metricName);
    }

    public static boolean getLogSendSwitch() {
        // Fixed result; no setting is consulted.
        return true;
    }
}
