package com.tt.miniapphost;

import android.util.Log;

/**
 * The runtime's log: each message is its parts joined with spaces, written to the Android log.
 */
public final class AppBrandLogger {

    /** A host-supplied log sink. */
    public interface ILogger {
        void flush();

        void logD(String tag, String message);

        void logI(String tag, String message);

        void logW(String tag, String message);

        void logE(String tag, String message);

        void logE(String tag, String message, Throwable throwable);
    }

    private AppBrandLogger() {
    }

    private static String join(Object... parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return sb.toString();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void log(String tag, Object... parts) {
        d(tag, parts);
    }

    public static void eWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void stacktrace(int priority, String tag, StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        Log.println(priority, tag, sb.toString());
    }
}
