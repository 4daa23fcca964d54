/*
 * Logs elapsed uptime between checkpoints: begin records a start, and each trace logs the time
 * since the previous trace and since begin, then moves the last mark forward. ENABLED is a
 * compile-time false, so both methods return at once and nothing is logged.
 */
package com.ss.android.util;

import android.os.SystemClock;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打印时间日志的工具类
 */
public class TraceTimeUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = TraceTimeUtil.class.getSimpleName();
    private static final boolean ENABLED = false;

    /**
     * Shared instances whose marks any caller can move; newInstance gives a private one.
     */
    public static TraceTimeUtil sMainThreadTraceUtil = new TraceTimeUtil();

    public static TraceTimeUtil sSingleMethodTraceUtil = new TraceTimeUtil();

    private long mStart;
    private long mLast;

    private TraceTimeUtil() {
    }

    public static TraceTimeUtil newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55435, new Class[0], TraceTimeUtil.class) ? (TraceTimeUtil) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55435, new Class[0], TraceTimeUtil.class) : new TraceTimeUtil();
    }

    public void begin() {
        if (!ENABLED)
            return;
        mStart = SystemClock.uptimeMillis();
    }

    public void trace(String log) {
        if (!ENABLED)
            return;
        long now = SystemClock.uptimeMillis();
        // begin resets only mStart, so the duration counts from the previous trace on this
        // instance, or from 0 before any; with begin at 1000 and traces at 1250 and 1400, the
        // second line shows duration 150 and total 400.
        Log.i(TAG, log + "==, duration = " + (now - mLast) + ", total = " + (now - mStart));
        mLast = now;
    }
}
