package com.bytedance.bdp.bdpbase.util;

/**
 * Short text of an exception for an error message: its class and message, then stack frames from
 * index start, at most count of them.
 */
public final class ThrowableUtil {
    private ThrowableUtil() {
    }

    public static String getStackTraceString(Throwable throwable, int start, int count) {
        if (throwable == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(throwable.toString());
        StackTraceElement[] frames = throwable.getStackTrace();
        int end = Math.min(frames.length, start + count);
        for (int i = Math.max(0, start); i < end; i++) {
            sb.append("\n\tat ").append(frames[i]);
        }
        return sb.toString();
    }

    public static String getStackTrace(Throwable throwable, int start, int count) {
        return getStackTraceString(throwable, start, count);
    }

    public static String getStackInfo(Throwable throwable, int start, int count) {
        return getStackTraceString(throwable, start, count);
    }

    public static String summarize(Throwable throwable, int start, int count) {
        return getStackTraceString(throwable, start, count);
    }

    public static String formatThrowable(Throwable throwable, int start, int count) {
        return getStackTraceString(throwable, start, count);
    }
}
