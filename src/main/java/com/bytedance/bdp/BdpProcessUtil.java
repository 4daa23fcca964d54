package com.bytedance.bdp;

import android.os.SystemClock;

import com.tt.miniapphost.AppBrandLogger;

/** Timing of the runtime's longer steps (unzipping a base library, installing libraries). */
public final class BdpProcessUtil {
    private BdpProcessUtil() {
    }

    public static TimingSpan startTiming(String name, String scene, String detail) {
        return new TimingSpan(name, scene, detail);
    }

    /** Logs how a step the user sees (a progress dialog) ended: its event, category, value, result and message. */
    public static void report(String event, String category, long value, String result, String message, boolean flag) {
        AppBrandLogger.d("BdpProcess", event, category, value, result, message, flag);
    }

    /** One timed step: each mark logs the time since the step started. */
    public static final class TimingSpan {
        private final String name;
        private final String scene;
        private final String detail;
        private final long startTime = SystemClock.elapsedRealtime();

        TimingSpan(String name, String scene, String detail) {
            this.name = name;
            this.scene = scene;
            this.detail = detail;
        }

        public void mark(String point) {
            AppBrandLogger.d("BdpTiming", name, scene, detail, point, SystemClock.elapsedRealtime() - startTime);
        }
    }
}
