package com.tt.miniapp.report;

import android.os.SystemClock;

import com.tt.miniapphost.AppBrandLogger;

import java.util.Arrays;

/**
 * The mini-app's launch timeline: each mark is logged with the milliseconds since the logger was
 * made, errors of the launch with their details.
 */
public class TimeLogger {
    private static final String TAG = "TimeLogger";
    private static final TimeLogger INSTANCE = new TimeLogger();

    private final long startTime = SystemClock.elapsedRealtime();

    private TimeLogger() {
    }

    /** The running app's own timeline (its service, made when first asked for). */
    private TimeLogger(com.tt.miniapp.AppbrandApplicationImpl app) {
    }

    public static TimeLogger getInstance() {
        return INSTANCE;
    }

    public void logTimeDuration(String... messages) {
        AppBrandLogger.d(TAG, SystemClock.elapsedRealtime() - startTime, Arrays.toString(messages));
    }

    public void logError(String... messages) {
        AppBrandLogger.e(TAG, SystemClock.elapsedRealtime() - startTime, Arrays.toString(messages));
    }
}
