/*
 * Stand-in for the maker's utility SDK Logger (not served by any registry), written from the
 * app's callers: leveled logging to android.util.Log. debug() is true only when the level is set
 * to DEBUG or lower (debug builds call setLogLevel(2)); in debug mode the error alerts throw.
 */
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static int sLevel = Log.INFO;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static int getLogLevel() {
        return sLevel;
    }

    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static boolean isDebug() {
        return debug();
    }

    public static boolean isDebugEnabled() {
        return debug();
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg), t);
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg), t);
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg), t);
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        w(tag, msg, t);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    /** Rethrows in debug mode so the fault is seen; otherwise only logs it. */
    public static void throwException(Throwable t) {
        if (t == null) {
            return;
        }
        if (debug()) {
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        Log.w(DEFAULT_TAG, "exception", t);
    }

    /** Fails in debug mode; otherwise logs the message as an error. */
    public static void alertErrorInfo(String msg) {
        if (debug()) {
            throw new IllegalStateException(msg);
        }
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }
}
