package com.bytedance.bdp.appbase.base.log;

import com.tt.miniapphost.AppBrandLogger;

/**
 * The runtime's log under its base name; logOrThrow logs an unexpected state (in a debug build it
 * would throw, the release build logs it as an error).
 */
public final class BdpLogger {
    private BdpLogger() {
    }

    public static void d(String tag, Object... parts) {
        AppBrandLogger.d(tag, parts);
    }

    public static void i(String tag, Object... parts) {
        AppBrandLogger.i(tag, parts);
    }

    public static void w(String tag, Object... parts) {
        AppBrandLogger.w(tag, parts);
    }

    public static void e(String tag, Object... parts) {
        AppBrandLogger.e(tag, parts);
    }

    public static void logOrThrow(String tag, Object... parts) {
        AppBrandLogger.e(tag, parts);
    }
}
