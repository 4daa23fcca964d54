/*
 * Base for runnables that a priority queue orders by priority, highest first, with a default
 * priority of 5.
 */
package com.bytedance.sdk.dp.proguard.threadpool;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    private int priority = 5;

    /**
     * A random UUID plus the nanosecond time gives each task its own string id.
     */
    private String taskId = UUID.randomUUID().toString() + "-" + System.nanoTime();


    @Override
    public int compareTo(Object other) {
        return comparePriority((PriorityTask) other);
    }

    public int getPriority() {
        return priority;
    }

    // Higher priority sorts first.
    public int comparePriority(PriorityTask other) {
        // Equal priorities return 0, so ties have no defined order in a priority queue.
        if (this.getPriority() < other.getPriority()) {
            return 1;
        } else if (this.getPriority() > other.getPriority()) {
            return -1;
        }
        return 0;
    }

}
