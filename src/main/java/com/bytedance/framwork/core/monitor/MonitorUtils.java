/*
 * Routes network, metric, debug and service-monitoring events into a monitoring pipeline through
 * static entry points. Each method first asks PatchProxy whether a redirect exists for it. If one
 * does, the method hands its boxed arguments to PatchProxy.accessDispatch and skips its own body.
 * Otherwise most reporting methods check MonitorCommon.getInstance(): when it is null the event is
 * stored in the CacheData singleton, and when it exists the event passes the send switch and
 * usually a per-type switch before reaching the MonitorManager. The three public service methods
 * share monitorService to build one JSON record, and every reporting body swallows any Throwable
 * so callers never see a failure.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import com.bytedance.frameworks.core.monitor.MonitorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MonitorUtils {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call below together with a
     * per-method number, so this single field is what all methods consult when deciding whether to
     * redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports one network request for SLA tracking; startTime and endTime are handed through
     * unchanged, so any duration is derived downstream rather than here.
     */
    public static void monitorSLA(long startTime, long endTime, String url, String ip, String api, int responseCode, JSONObject jSONObject) {
        // The same argument array, method number and signature types appear in both the check and
        // the dispatch, so a change to the parameter list must update both; primitives are boxed
        // because PatchProxy takes an Object array.
        if (!PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime), url, ip, api, new Integer(responseCode), jSONObject}, null, changeQuickRedirect, true, 12841, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            try {
                // Without a MonitorCommon instance the request is kept in CacheData tagged
                // "api_all"; no send switch is consulted on this path, so caching happens even
                // when sending would be off.
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertApiData(new CacheData.ApiData("api_all", startTime, endTime, url, ip, api, responseCode, jSONObject));
                } else if (getLogSendSwitch()) {
                    // Unlike the metric methods, this live path checks only the global send switch
                    // and no per-type switch.
                    MonitorCommon.getInstance().handleNetSLA(startTime, endTime, url, ip, api, responseCode, jSONObject);
                }
            } catch (Throwable e) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime), url, ip, api, new Integer(responseCode), jSONObject}, null, changeQuickRedirect, true, 12841, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Same shape as monitorSLA but for failed requests: cached under "api_error" before
     * MonitorCommon exists, otherwise passed to handleApiError when sending is on.
     */
    public static void monitorApiError(long startTime, long endTime, String url, String ip, String api, int responseCode, JSONObject jSONObject) {
        if (!PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime), url, ip, api, new Integer(responseCode), jSONObject}, null, changeQuickRedirect, true, 12842, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertApiData(new CacheData.ApiData("api_error", startTime, endTime, url, ip, api, responseCode, jSONObject));
                } else if (getLogSendSwitch()) {
                    MonitorCommon.getInstance().handleApiError(startTime, endTime, url, ip, api, responseCode, jSONObject);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime), url, ip, api, new Integer(responseCode), jSONObject}, null, changeQuickRedirect, true, 12842, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Sends a key/value debug line only when monitoring is fully set up; unlike the metric methods
     * nothing is cached when MonitorCommon is absent, so calls made before setup are lost.
     */
    public static void monitorDebugReal(String key, String value) {
        if (!PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 12843, new Class[]{String.class, String.class}, Void.TYPE)) {
            try {
                // All four conditions must hold: a MonitorCommon instance, a manager, its
                // debug-real switch and the send switch; the null checks come first so the switch
                // reads run on a non-null object.
                if (getMonitorCommon() != null && getMonitorManager() != null && getMonitorCommon().getDebugRealSwitch() && getLogSendSwitch()) {
                    getMonitorManager().onDebug(key, value);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 12843, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Single-string variant of the debug report with the same four-part gate and no caching.
     */
    public static void monitorDebugReal(String value) {
        if (!PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 12844, new Class[]{String.class}, Void.TYPE)) {
            try {
                if (getMonitorCommon() != null && getMonitorManager() != null && getMonitorCommon().getDebugRealSwitch() && getLogSendSwitch()) {
                    getMonitorManager().onDebug(value);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 12844, new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Counts an event by the given amount; eventType is both the cached metric type and the key
     * for the per-type switch.
     */
    public static void monitorOnCount(String eventType, String logType, float value) {
        if (!PatchProxy.isSupport(new Object[]{eventType, logType, new Float(value)}, null, changeQuickRedirect, true, 12845, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            try {
                // The cached record carries false for the direct flag and the "counter" kind,
                // which keeps this call apart from monitorDirectOnCount and the timer and store
                // calls in CacheData.
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertMetricData(new CacheData.MetricsData(eventType, logType, value, false, "counter"));
                } else if (getMetricsTypeSwitch(eventType) && getMonitorManager() != null && getLogSendSwitch()) {
                    // getMetricsTypeSwitch returns false for a null or empty eventType, so such
                    // events are dropped on the live path even though the cache path above stores
                    // them.
                    getMonitorManager().onCount(eventType, logType, value);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{eventType, logType, new Float(value)}, null, changeQuickRedirect, true, 12845, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
        }
    }

    /**
     * Increment-by-one form: the cache stores an explicit 1.0f, while the live path calls the
     * two-argument onCount and leaves the amount to the manager.
     */
    public static void monitorOnCount(String eventType, String logType) {
        if (!PatchProxy.isSupport(new Object[]{eventType, logType}, null, changeQuickRedirect, true, 12846, new Class[]{String.class, String.class}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertMetricData(new CacheData.MetricsData(eventType, logType, 1.0f, false, "counter"));
                } else if (getMetricsTypeSwitch(eventType) && getMonitorManager() != null && getLogSendSwitch()) {
                    getMonitorManager().onCount(eventType, logType);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{eventType, logType}, null, changeQuickRedirect, true, 12846, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Direct counter: identical gating to monitorOnCount, but the cached record has its direct
     * flag true and the live call goes to directOnCount.
     */
    public static void monitorDirectOnCount(String eventType, String logType, float value) {
        if (!PatchProxy.isSupport(new Object[]{eventType, logType, new Float(value)}, null, changeQuickRedirect, true, 12847, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertMetricData(new CacheData.MetricsData(eventType, logType, value, true, "counter"));
                } else if (getMetricsTypeSwitch(eventType) && getMonitorManager() != null && getLogSendSwitch()) {
                    getMonitorManager().directOnCount(eventType, logType, value);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{eventType, logType, new Float(value)}, null, changeQuickRedirect, true, 12847, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
        }
    }

    /**
     * Direct timer: cached as kind "timer" with the direct flag true, otherwise sent through
     * directOnTimer after the per-type and send switches pass.
     */
    public static void monitorDirectOnTimer(String eventType, String logType, float durationMills) {
        if (!PatchProxy.isSupport(new Object[]{eventType, logType, new Float(durationMills)}, null, changeQuickRedirect, true, 12848, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertMetricData(new CacheData.MetricsData(eventType, logType, durationMills, true, "timer"));
                } else if (getMetricsTypeSwitch(eventType) && getMonitorManager() != null && getLogSendSwitch()) {
                    getMonitorManager().directOnTimer(eventType, logType, durationMills);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{eventType, logType, new Float(durationMills)}, null, changeQuickRedirect, true, 12848, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
        }
    }

    /**
     * Non-direct timer; it differs from monitorDirectOnTimer only in the false direct flag when
     * cached and in calling onTimer when live.
     */
    public static void monitorOnTimer(String metricsType, String logType, float durationMills) {
        if (!PatchProxy.isSupport(new Object[]{metricsType, logType, new Float(durationMills)}, null, changeQuickRedirect, true, 12849, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertMetricData(new CacheData.MetricsData(metricsType, logType, durationMills, false, "timer"));
                } else if (getMetricsTypeSwitch(metricsType) && getMonitorManager() != null && getLogSendSwitch()) {
                    getMonitorManager().onTimer(metricsType, logType, durationMills);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{metricsType, logType, new Float(durationMills)}, null, changeQuickRedirect, true, 12849, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
        }
    }

    /**
     * Records a value under kind "store"; the float is passed through unchanged, with no unit
     * handling here despite the parameter name.
     */
    public static void monitorOnStore(String metricsType, String logType, float durationMills) {
        if (!PatchProxy.isSupport(new Object[]{metricsType, logType, new Float(durationMills)}, null, changeQuickRedirect, true, 12850, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertMetricData(new CacheData.MetricsData(metricsType, logType, durationMills, false, "store"));
                } else if (getMetricsTypeSwitch(metricsType) && getMonitorManager() != null && getLogSendSwitch()) {
                    getMonitorManager().onStore(metricsType, logType, durationMills);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{metricsType, logType, new Float(durationMills)}, null, changeQuickRedirect, true, 12850, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
        }
    }

    /**
     * Sends an arbitrary JSON record tagged with a log type, adding context fields to it in place
     * before serialising it.
     */
    public static void monitorCommonLog(String api, JSONObject jSONObject) {
        if (!PatchProxy.isSupport(new Object[]{api, jSONObject}, null, changeQuickRedirect, true, 12851, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            try {
                // Before MonitorCommon exists the record is cached as given, including a null
                // jSONObject, since no null check applies on this branch.
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertLogTypeData(new CacheData.LogTypeData(api, jSONObject));
                } else if (getLogTypeSwitch(api) && jSONObject != null && getMonitorCommon().getLogSendSwitch()) {
                    // These puts modify the caller's own JSONObject, so after the call it holds
                    // log_type, network_type, timestamp and possibly session_id; existing keys
                    // with those names are overwritten, and a caller reusing the object will see
                    // them.
                    jSONObject.put("log_type", api);
                    jSONObject.put("network_type", getNetWorkType());
                    jSONObject.put("timestamp", System.currentTimeMillis());
                    // session_id is added only when the instance exists and its session id is
                    // non-empty; otherwise any session_id the caller set is left as is.
                    if (!(MonitorCommon.getInstance() == null || TextUtils.isEmpty(MonitorCommon.getInstance().getSessionId()))) {
                        jSONObject.put("session_id", MonitorCommon.getInstance().getSessionId());
                    }
                    // The record leaves as a string, so later changes to jSONObject do not affect
                    // what was sent.
                    getMonitorManager().logSend(api, jSONObject.toString());
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{api, jSONObject}, null, changeQuickRedirect, true, 12851, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Reports a service status with no value object; before setup it is cached with a null value,
     * otherwise it goes to monitorService if the service name is enabled.
     */
    public static void monitorStatusRate(String serviceName, int status, JSONObject extra) {
        if (!PatchProxy.isSupport(new Object[]{serviceName, new Integer(status), extra}, null, changeQuickRedirect, true, 12852, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertServiceMonitorData(new CacheData.SerViceMonitorData(serviceName, status, null, extra));
                } else if (getServiceNameSwitch(serviceName)) {
                    // Passing null as value means the put of "value" in monitorService removes
                    // that key, because org.json treats put with a null value as removal; status 1
                    // for service "x" therefore yields log_type, service, status, network_type and
                    // timestamp but no value.
                    monitorService(serviceName, status, null, extra);
                }
            } catch (Throwable e) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{serviceName, new Integer(status), extra}, null, changeQuickRedirect, true, 12852, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Reports service durations in value with status fixed at 0; before setup the record is cached
     * even if value is null or empty.
     */
    public static void monitorDuration(String serviceName, JSONObject value, JSONObject extra) {
        if (!PatchProxy.isSupport(new Object[]{serviceName, value, extra}, null, changeQuickRedirect, true, 12853, new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertServiceMonitorData(new CacheData.SerViceMonitorData(serviceName, 0, value, extra));
                } else if (getServiceNameSwitch(serviceName) && value != null && value.length() > 0) {
                    // Reached only for a non-empty value: value.length() counts keys, so an empty
                    // JSONObject with length 0 is never sent.
                    monitorService(serviceName, 0, value, extra);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{serviceName, value, extra}, null, changeQuickRedirect, true, 12853, new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Combines status and value; unlike monitorDuration it does not require value to be non-empty,
     * so a null value produces a record without a "value" key.
     */
    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject value, JSONObject extra) {
        if (!PatchProxy.isSupport(new Object[]{serviceName, new Integer(status), value, extra}, null, changeQuickRedirect, true, 12854, new Class[]{String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            try {
                if (getMonitorCommon() == null) {
                    CacheData.getInstance().insertServiceMonitorData(new CacheData.SerViceMonitorData(serviceName, status, value, extra));
                } else if (getServiceNameSwitch(serviceName)) {
                    monitorService(serviceName, status, value, extra);
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{serviceName, new Integer(status), value, extra}, null, changeQuickRedirect, true, 12854, new Class[]{String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Builds and sends one service_monitor record for the three public service methods; it
     * re-checks the service switch itself rather than relying on the caller's check.
     */
    private static void monitorService(String serviceName, int status, JSONObject value, JSONObject extra) {
        if (!PatchProxy.isSupport(new Object[]{serviceName, new Integer(status), value, extra}, null, changeQuickRedirect, true, 12855, new Class[]{String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            try {
                // getServiceNameSwitch comes first because it returns false when there is no
                // MonitorCommon instance, so the getLogSendSwitch call after it only runs on a
                // non-null instance; reordering these would let a missing instance throw.
                if (getServiceNameSwitch(serviceName) && getMonitorCommon().getLogSendSwitch() && getMonitorManager() != null) {
                    // A null extra is replaced with a fresh object so the standard fields have
                    // somewhere to go; a non-null extra is modified in place and the caller's
                    // object keeps the added keys.
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    extra.put("log_type", "service_monitor");
                    extra.put("service", serviceName);
                    extra.put("status", status);
                    extra.put("network_type", getNetWorkType());
                    // value is nested as the object itself, and a null value removes the key
                    // rather than storing JSON null.
                    extra.put("value", value);
                    extra.put("timestamp", System.currentTimeMillis());
                    // Same session rule as monitorCommonLog: session_id is added only when the
                    // session id is non-empty.
                    if (!(MonitorCommon.getInstance() == null || TextUtils.isEmpty(MonitorCommon.getInstance().getSessionId()))) {
                        extra.put("session_id", MonitorCommon.getInstance().getSessionId());
                    }
                    // The log type passed to logSend is always "service_monitor", matching the
                    // log_type field written above, whatever the service name.
                    getMonitorManager().logSend("service_monitor", extra.toString());
                }
            } catch (Throwable th) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{serviceName, new Integer(status), value, extra}, null, changeQuickRedirect, true, 12855, new Class[]{String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Forwards the background flag to MonitorCommon; nothing is cached, so a call made before an
     * instance exists has no effect.
     */
    public static void setIsBackGround(boolean MonitorImpBakGround) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in both the check and the
        // dispatch, while the signature array still lists Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(MonitorImpBakGround ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12856, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(MonitorImpBakGround ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12856, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (getMonitorCommon() != null) {
            getMonitorCommon().setBackGroundSwitch(MonitorImpBakGround);
        }
    }

    /**
     * Per-log-type gate used by monitorCommonLog; a null or empty name, or no MonitorCommon
     * instance, yields false so nothing is sent.
     */
    public static boolean getLogTypeSwitch(String logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, null, changeQuickRedirect, true, 12857, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{logType}, null, changeQuickRedirect, true, 12857, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(logType) || getMonitorCommon() == null) {
            return false;
        }
        return getMonitorCommon().getLogTypeSwitch(logType);
    }

    /**
     * Per-service gate with the same false default for empty names or a missing instance; the
     * public service methods and monitorService both consult it.
     */
    public static boolean getServiceNameSwitch(String serviceName) {
        if (PatchProxy.isSupport(new Object[]{serviceName}, null, changeQuickRedirect, true, 12858, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{serviceName}, null, changeQuickRedirect, true, 12858, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(serviceName) || getMonitorCommon() == null) {
            return false;
        }
        return getMonitorCommon().getServiceSwitch(serviceName);
    }

    /**
     * Per-metric-type gate shared by the counter, timer and store methods, with the same false
     * default as the other switches.
     */
    public static boolean getMetricsTypeSwitch(String metricsType) {
        if (PatchProxy.isSupport(new Object[]{metricsType}, null, changeQuickRedirect, true, 12859, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{metricsType}, null, changeQuickRedirect, true, 12859, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(metricsType) || getMonitorCommon() == null) {
            return false;
        }
        return getMonitorCommon().getMetricTypeSwitch(metricsType);
    }

    /**
     * Central accessor for the instance; reporting methods call it several times, so each call
     * reads MonitorCommon.getInstance() again rather than holding one reference.
     */
    private static MonitorCommon getMonitorCommon() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12860, new Class[0], MonitorCommon.class)) {
            return (MonitorCommon) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12860, new Class[0], MonitorCommon.class);
        }
        return MonitorCommon.getInstance();
    }

    /**
     * Returns null when there is no MonitorCommon instance, which is why callers test the result
     * before use.
     */
    private static MonitorManager getMonitorManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12861, new Class[0], MonitorManager.class)) {
            return (MonitorManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12861, new Class[0], MonitorManager.class);
        }
        if (MonitorCommon.getInstance() != null) {
            return MonitorCommon.getInstance().getMonitorManager();
        }
        return null;
    }

    /**
     * Defaults to false when there is no instance, so sending stays off until MonitorCommon
     * exists.
     */
    private static boolean getLogSendSwitch() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12862, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12862, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (MonitorCommon.getInstance() != null) {
            z = MonitorCommon.getInstance().getLogSendSwitch();
        }
        return z;
    }

    /**
     * Falls back to 0 when there is no instance; the result is written into each record's
     * network_type field.
     */
    private static int getNetWorkType() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12863, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12863, new Class[0], Integer.TYPE)).intValue();
        }
        if (MonitorCommon.getInstance() != null) {
            i = MonitorCommon.getInstance().getNetWorkType();
        }
        return i;
    }
}
