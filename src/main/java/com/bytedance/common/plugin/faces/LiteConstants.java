package com.bytedance.common.plugin.faces;

/**
 * Settings the app hands to its plug-ins: the log level they log at (android.util.Log levels).
 */
public class LiteConstants {
    private static volatile int sLogLevel = android.util.Log.INFO;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
