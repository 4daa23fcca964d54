/*
 * Stand-in for the Lynx renderer's log (the Lynx host is not served by any registry), written from
 * the mini-app runtime's callers: c is a warning, d a debug line, both to android.util.Log.
 */
package com.lynx.tasm.base;

import android.util.Log;

public class LLog {
    private static final String TAG = "lynx";

    public static void c() {
        Log.w(TAG, "unexpected value");
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
