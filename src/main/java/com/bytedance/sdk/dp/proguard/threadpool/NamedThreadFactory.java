/*
 * Creates named, non-daemon threads whose priority is either minimum or near normal, for the SDK's
 * executors.
 */
package com.bytedance.sdk.dp.proguard.threadpool;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so each factory built in the process takes the next pool number for its name prefix.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    private final int priority;

    NamedThreadFactory(int priority, String TAG) {
        this.priority = priority;
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // An empty TAG falls back to a fixed prefix; for example TAG "dpsdk-log-thread-" on the
        // third factory gives threads named dpsdk-log-thread-3-thread-1, then -2 and so on.
        if (TextUtils.isEmpty(TAG)) {
            namePrefix = "dpsdk-factory-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        } else {
            namePrefix = TAG + poolNumber.getAndIncrement() +
                    "-thread-";
        }
    }

    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        if (t.isDaemon())
            t.setDaemon(false);
        // Only Thread.MIN_PRIORITY is kept as asked; any other request gives priority 5 when the
        // inherited priority is 5, and 3 otherwise.
        if (priority == Thread.MIN_PRIORITY) {
            t.setPriority(Thread.MIN_PRIORITY);
        } else {
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY - 2);
            else
                t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
