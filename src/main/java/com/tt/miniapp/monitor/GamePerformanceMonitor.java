package com.tt.miniapp.monitor;

import com.tt.miniapphost.AppBrandLogger;

/** The game engine's performance counters: the latest ones it handed over go to the log at each sample. */
public class GamePerformanceMonitor implements MonitorHandler.Monitor {
    private static final String TAG = "GamePerformanceMonitor";
    private volatile String monitorData;

    /** data: the engine's counters as JSON; null when the engine has none yet. */
    public void updateMonitorData(String data) {
        if (data != null) {
            monitorData = data;
        }
    }

    @Override
    public void onMonitor() {
        String data = monitorData;
        if (data != null) {
            AppBrandLogger.i(TAG, data);
        }
    }
}
