package com.bytedance.bdp;

import org.json.JSONObject;

/** One SDK's monitor: events, statuses and metrics it reports, buffered until flushed. */
public interface MonitorService {
    void flush();

    void logEvent(String name, JSONObject data);

    void monitorStatus(String name, int status, JSONObject data);

    void monitorStatusWithMetric(String name, int status, JSONObject data, JSONObject metric);

    void monitorEventWithExtra(String name, JSONObject data, JSONObject metric, JSONObject extra);

    void monitorEvent(String name, JSONObject data, JSONObject metric);
}
