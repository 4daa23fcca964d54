/*
 * Wraps a Callable as a FutureTask that a priority queue can order by its priority value.
 */
package com.bytedance.sdk.dp.proguard.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {

    private int priority;
    private int order;

    @Override
    public int compareTo(Object other) {
        // The cast means that comparing against any other type throws ClassCastException.
        return comparePriority((PriorityFutureTask) other);
    }

    public PriorityFutureTask(Callable<V> callable, int priority, int order) {
        super(callable);
        this.priority = priority;
        this.order = order;
    }

    // Higher priority sorts first.
    public int comparePriority(PriorityFutureTask other) {
        // Equal priorities compare as 0, and a PriorityBlockingQueue gives no fixed order among
        // such ties.
        if (this.getPriority() < other.getPriority()) {
            return 1;
        } else if (this.getPriority() > other.getPriority()) {
            return -1;
        }
        return 0;
    }

    public int getPriority() {
        return priority;
    }
}
