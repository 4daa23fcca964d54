/*
 * Base class for prioritised tasks; subclasses supply run. Each instance gets a unique code at
 * construction, which TTExecutor uses as the key for stored tasks, and compareTo orders by
 * priority the same way as TTFutureTask.
 */
package com.bytedance.frameworks.core.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

/**
 * 有优先级的 Runnable
 */
public abstract class TTRunnable implements TTPriority, Comparable<TTRunnable>, Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Priority mPriority;

    private String mRunnableUnique;

    public TTRunnable(Priority priority) {
        this.mPriority = priority == null ? Priority.NORMAL : priority;
        // The code is a random UUID, a dash and the current nanoTime, fixed for the life of the
        // object, so storing or cancelling the same instance always uses the same key.
        this.mRunnableUnique =  UUID.randomUUID().toString() + "-" + (String.valueOf(System.nanoTime()));
    }

    public TTRunnable() {
        // Without an argument the priority is NORMAL.
        this.mPriority = Priority.NORMAL;
        this.mRunnableUnique =  UUID.randomUUID().toString() + "-" + (String.valueOf(System.nanoTime()));
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public int compareTo(TTRunnable that) {

        if (PatchProxy.isSupport(new Object[]{that}, this, changeQuickRedirect, false, 11835, new Class[]{TTRunnable.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{that}, this, changeQuickRedirect, false, 11835, new Class[]{TTRunnable.class}, int.class);
        }

        // A larger priority value compares as smaller, so it comes first in a priority queue;
        // equal values return 0.
        if (this.getPriority().getValue() < that.getPriority().getValue()) {
            return 1;
        } else if (this.getPriority().getValue() > that.getPriority().getValue()) {
            return -1;
        }
        return 0;
    }

    /**
     * 获取当前runnable的全局唯一码
     */
    public String getUniqueCode() {
        return mRunnableUnique;
    }
}
