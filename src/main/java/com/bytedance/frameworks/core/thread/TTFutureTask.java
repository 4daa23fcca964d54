/*
 * Wraps either a Callable, or a Runnable plus a fixed result, as a FutureTask that also carries a
 * priority and a thread type, so queued tasks can be ordered by priority.
 */
package com.bytedance.frameworks.core.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 有优先级的 FutureTask
 */
public class TTFutureTask<V> extends FutureTask<V> implements TTPriority, Comparable<TTFutureTask<V>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Priority mPriority;

    private ThreadType mType;

    public TTFutureTask(Callable<V> callable, Priority priority, ThreadType type) {
        super(callable);
        // A null priority falls back to NORMAL, while the type is kept as given and may be null.
        this.mPriority = priority == null ? Priority.NORMAL : priority;
        this.mType = type;
    }

    public TTFutureTask(Runnable runnable, V result, Priority priority, ThreadType type) {
        super(runnable, result);
        this.mPriority = priority == null ? Priority.NORMAL : priority;
        this.mType = type;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public ThreadType getType() {
        return mType;
    }

    @Override
    public int compareTo(TTFutureTask that) {
        if (PatchProxy.isSupport(new Object[]{that}, this, changeQuickRedirect, false, 11830, new Class[]{TTFutureTask.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{that}, this, changeQuickRedirect, false, 11830, new Class[]{TTFutureTask.class}, int.class);
        }

        // A higher priority value sorts first: values 3 against 1 give -1, so in a
        // PriorityBlockingQueue, whose head is the least element, the value-3 task is taken first;
        // equal values give 0 and leave their order open.
        if (this.getPriority().getValue() < that.getPriority().getValue()) {
            return 1;
        } else if (this.getPriority().getValue() > that.getPriority().getValue()) {
            return -1;
        }
        return 0;
    }
}
