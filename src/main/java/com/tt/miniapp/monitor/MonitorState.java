package com.tt.miniapp.monitor;

/** Whether the performance report of the running mini app was started. */
public final class MonitorState {
    public static volatile boolean reportStarted;

    private MonitorState() {
    }
}
