package com.bytedance.bdp;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** Makes the monitor of an SDK: its id, the common fields of each report and the URLs of its settings. */
public interface MonitorInitService {
    MonitorService createMonitorService(Context context, String id, JSONObject config, List<String> items);
}
