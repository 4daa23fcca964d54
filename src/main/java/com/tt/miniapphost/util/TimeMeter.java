package com.tt.miniapphost.util;

import android.os.SystemClock;

/** Measures one span of time in uptime milliseconds: from start to stop, or to now while running. */
public class TimeMeter {
    private long startTime;
    private long stopTime = -1;

    public void start(long now) {
        startTime = now;
        stopTime = -1;
    }

    public void stop() {
        stopTime = SystemClock.uptimeMillis();
    }

    public long getDuration() {
        return (stopTime >= 0 ? stopTime : SystemClock.uptimeMillis()) - startTime;
    }
}
