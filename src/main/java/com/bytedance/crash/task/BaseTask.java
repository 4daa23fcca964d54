/*
 * Base for repeating checks run on an Android Handler. execute posts the task once using the delay
 * fixed at construction. Subclasses reschedule themselves from run through executeDelay, usually
 * passing their interval, until their check succeeds.
 */
package com.bytedance.crash.task;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long mDelay;
    private final long mInterval;

    private Handler mHandler;

    BaseTask(Handler handler, long delay, long interval) {
        mHandler = handler;
        mDelay = delay;
        mInterval = interval;
    }

    void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10383, new Class[0], Void.TYPE);
            return;
        }
        // A delay of zero or less queues the task with post and no wait, while a positive delay
        // uses postDelayed in milliseconds.
        if (getDelay() > 0) {
            mHandler.postDelayed(this, getDelay());
        } else {
            mHandler.post(this);
        }
    }

    void executeDelay(long delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 10384, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 10384, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Follows the same rule as execute but with a delay given by the caller. For example, the
        // tasks built in ScheduleTaskManager pass getInterval, which is 15000, to wait 15 seconds
        // before retrying.
        if (delay > 0) {
            mHandler.postDelayed(this, delay);
        } else {
            mHandler.post(this);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    long getDelay() {
        return mDelay;
    }

    long getInterval() {
        return mInterval;
    }
}
