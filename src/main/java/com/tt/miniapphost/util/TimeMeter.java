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

    /** A meter started now. */
    public static TimeMeter newAndStart() {
        TimeMeter meter = new TimeMeter();
        meter.start(SystemClock.uptimeMillis());
        return meter;
    }

    /** Stops the meter and gives its duration in milliseconds. */
    public static long stop(TimeMeter meter) {
        meter.stop();
        return meter.getDuration();
    }
}
