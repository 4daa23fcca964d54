package com.bytedance.crash.util;

import android.util.Log;

/**
 * The crash SDK's log, under the tag "npth".
 */
public final class NpthLog {
    private static final String TAG = "npth";

    private NpthLog() {
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }
}
