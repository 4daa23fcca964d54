package com.tt.miniapphost.util;

import com.tt.miniapphost.AppBrandLogger;

/** The runtime's log under the names the callers use; debug mode follows the app's debuggable flag. */
public final class AppLogger {
    private static volatile Boolean debug;

    private AppLogger() {
    }

    public static boolean isDebug() {
        if (debug == null) {
            android.content.Context context = com.tt.miniapphost.AppbrandContext.getInst().getApplicationContext();
            debug = context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debug;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static void log(String tag, Object... parts) {
        AppBrandLogger.d(tag, parts);
    }

    public static void e(String tag, Object... parts) {
        AppBrandLogger.e(tag, parts);
    }

    public static void error(String tag, Object... parts) {
        AppBrandLogger.e(tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        AppBrandLogger.e(tag, parts);
    }
}
