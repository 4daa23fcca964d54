/*
 * Measures elapsed time with SystemClock.elapsedRealtime, which keeps counting through deep sleep
 * and ignores wall-clock changes. start clears the state and opens a running span. pause and stop
 * close the current span and return its length in milliseconds. resume opens a new span only if
 * none is running. Each returned value covers one span, so a caller that wants a total must add
 * the values.
 */
package com.bytedance.article.common.impression;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True while a span is open; resume, pause and stop check it, so repeated calls change
     * nothing.
     */
    private boolean mIsResumed;
    private long mStartTime;
    /**
     * Start of the current span; pause and stop subtract it from the clock.
     */
    private long mLastResumeTime;

    TimeCounter() {
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1040, new Class[0], Void.TYPE);
            return;
        }
        reset();

        mIsResumed = true;
        // Both fields get the same instant, so a pause right after start measures from start.
        mLastResumeTime = mStartTime = SystemClock.elapsedRealtime();
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0], Void.TYPE);
            return;
        }
        // A resume while already running keeps the original span start: resume at 1000 ms, resume
        // again at 1500 ms, then pause at 1600 ms returns 600, not 100.
        if (!mIsResumed) {
            mIsResumed = true;
            mLastResumeTime = SystemClock.elapsedRealtime();
        }
    }

    public long pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], Long.TYPE)).longValue();
        }
        // Returns 0 when nothing is running, so a second pause in a row reports no time.
        long duration = 0;
        if (mIsResumed) {
            mIsResumed = false;
            duration = SystemClock.elapsedRealtime() - mLastResumeTime;
        }
        return duration;
    }

    public long stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1043, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1043, new Class[0], Long.TYPE)).longValue();
        }
        long duration = 0;
        if (mIsResumed) {
            mIsResumed = false;
            duration = SystemClock.elapsedRealtime() - mLastResumeTime;
        }
        return duration;
    }

    public boolean isResumed() {
        return mIsResumed;
    }

    /**
     * Called only by start; pause and stop leave the timestamps as they are.
     */
    private void reset() {
        mIsResumed = false;
        mStartTime = 0;
        mLastResumeTime = 0;
    }
}
