package com.bytedance.article.common.monitor.stack;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Checks the code makes about states it does not expect. A failed check is logged and queued as
 * an exception log (with the stack of the caller) for the monitor's upload; the check's result is
 * returned, so the caller can go on safely.
 */
public final class ExceptionMonitor {
    static final String LOG_TYPE = "core_exception_monitor";
    private static final String TAG = "ExceptionMonitor";

    private ExceptionMonitor() {
    }

    public static void ensureNotReachHere() {
        report(new IllegalStateException("not reach here"), null);
    }

    public static void ensureNotReachHere(String message) {
        report(new IllegalStateException(message), message);
    }

    public static void ensureNotReachHere(Throwable throwable) {
        report(throwable, null);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        report(throwable, message);
    }

    public static boolean ensureNotNull(Object object) {
        if (object == null) {
            report(new NullPointerException("ensureNotNull"), null);
            return false;
        }
        return true;
    }

    public static boolean ensureTrue(boolean condition) {
        if (!condition) {
            report(new IllegalStateException("ensureTrue"), null);
        }
        return condition;
    }

    public static boolean ensureNotEmpty(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            report(new IllegalStateException("ensureNotEmpty"), null);
            return false;
        }
        return true;
    }

    private static void report(Throwable throwable, String message) {
        Throwable t = throwable == null ? new IllegalStateException(message) : throwable;
        Log.w(TAG, message == null ? "check failed" : message, t);
        JSONObject value = new JSONObject();
        try {
            value.put("stack", Log.getStackTraceString(t));
            value.put("exception", t.getClass().getName());
            value.put("timestamp", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // plain values only
        }
        ExceptionMonitorManager.getInstance().enqueue(LOG_TYPE, value.toString(), message, true);
    }
}
