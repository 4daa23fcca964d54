/* Stand-in for the maker's video engine (not served): switches the engine's log to Logcat. */
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
    private static boolean sOn;

    public static void turnOn(int level, int on) {
        sOn = on != 0;
    }

    public static void d(String tag, String msg) {
        if (sOn) {
            Log.d(tag, msg);
        }
    }
}
