package com.tt.miniapp.util;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.monitor.AppBrandMonitor;

/** The running app's errors: logged, and reported to the monitor under their type. */
public final class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message, String type) {
        AppBrandLogger.e("ErrorLogger", type, message);
        AppBrandMonitor.reportError(type, message, null);
    }
}
