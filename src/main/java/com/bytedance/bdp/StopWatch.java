/*
 * Measures total running time across any number of start/stop intervals using
 * SystemClock.elapsedRealtime, which keeps counting during deep sleep and is unaffected by
 * wall-clock changes. start and startFrom begin an interval only when stopped, stop adds the
 * finished interval to the total, and getElapsed adds the open interval if one is running. For
 * example, start at 1000, stop at 1500, start at 2000 and read at 2300 gives 500 + 300 = 800 ms.
 */
package com.bytedance.bdp;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StopWatch {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long accumulatedMs = 0L;
    private long startTime = 0L;

    private boolean running = false;

    public StopWatch() {
    }


    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7060, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7060, new Class[0], void.class);
            return;
        }
        if (!running) {
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    /**
     * Lets the interval begin at an earlier timestamp, which must come from the elapsedRealtime
     * clock for the sums to be meaningful.
     */
    public void startFrom(long startTime) {
        if (!running) {
            this.startTime = startTime;
            running = true;
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7061, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7061, new Class[0], void.class);
            return;
        }
        if (running) {
            accumulatedMs += SystemClock.elapsedRealtime() - startTime;
            running = false;
        }
    }

    public long getElapsed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7062, new Class[0], long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7062, new Class[0],
                    long.class);
        }
        // A startTime of 0 means no interval has begun yet, so 0 is returned.
        if (startTime == 0) {
            return 0;
        }

        if (!running) {
            return accumulatedMs;
        } else {
            return accumulatedMs +  (SystemClock.elapsedRealtime() - startTime);
        }
    }
}
