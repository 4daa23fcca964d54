package com.ss.android.launchtrace;

import android.os.SystemClock;
import android.util.Log;

/**
 * Traces the app's start: begin() marks the start, each trace() logs the calling method and the
 * milliseconds since then.
 */
public class LaunchTracer {
    private static final String TAG = "LaunchTracer";
    private static volatile long sBegin;

    public static void begin() {
        sBegin = SystemClock.uptimeMillis();
    }

    public static void trace() {
        if (sBegin == 0) {
            return;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String where = stack.length > 1 ? stack[1].getClassName() + "." + stack[1].getMethodName() : "?";
        Log.d(TAG, where + " +" + (SystemClock.uptimeMillis() - sBegin) + "ms");
    }
}
