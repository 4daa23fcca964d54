package com.tt.miniapp.util;

import com.bytedance.bdp.ErrorReportApi;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.monitor.AppBrandMonitor;

/** Hands the mini app's JS runtime errors (reportJsRuntimeError) on to the app's monitor. */
public final class JsErrorReportManager {
    private static final JsErrorReportManager INSTANCE = new JsErrorReportManager();

    private JsErrorReportManager() {
    }

    public static JsErrorReportManager getInstance() {
        return INSTANCE;
    }

    public void report(ErrorReportApi.JsRuntimeError error) {
        AppBrandLogger.e("JsErrorReportManager", error);
        AppBrandMonitor.reportError("mp_js_runtime_error", error.getErrorType() + ": " + error.getMessage(), error.getStack());
    }
}
