/*
 * Gates Log.e and Log.d output behind one static flag shared by every caller.
 */
package com.bytedance.pangolin.empower;

import android.util.Log;

/**
 * SDK 内部的log，会在release 版本中屏蔽
 */
public class EPLogger {


    /**
     * Starts true, so logging stays on until EPManager.init sets it from config.isDebug().
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        EPLogger.enabled = enabled;
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
