/*
 * Stand-in for the maker's utility SDK ThreadPlus (not served by any registry), written from the
 * app's callers: a task run on a shared background pool. Subclasses override run(); a Runnable
 * may be handed in instead. start() queues it (so it can be held and started as a Thread, which
 * is what it is to its callers); submitRunnable() queues a plain Runnable.
 */
package com.bytedance.common.utility.concurrent;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPlus extends Thread {
    private static final AtomicInteger sCount = new AtomicInteger();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadPlus-" + sCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final Runnable mRunnable;
    private final String mName;
    private final boolean mLowPriority;

    public ThreadPlus() {
        this(null, null, false);
    }

    public ThreadPlus(boolean lowPriority) {
        this(null, null, lowPriority);
    }

    public ThreadPlus(String name) {
        this(null, name, false);
    }

    public ThreadPlus(Runnable runnable) {
        this(runnable, null, false);
    }

    public ThreadPlus(Runnable runnable, String name, boolean lowPriority) {
        mRunnable = runnable;
        mName = name;
        mLowPriority = lowPriority;
    }

    public static void submitRunnable(Runnable runnable) {
        if (runnable != null) {
            sExecutor.submit(runnable);
        }
    }

    public void start() {
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String oldName = current.getName();
                if (mName != null) {
                    current.setName(mName);
                }
                if (mLowPriority) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                }
                try {
                    runInWorker();
                } finally {
                    current.setName(oldName);
                    if (mLowPriority) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                    }
                }
            }
        });
    }

    /** What start() runs on the worker: run() unless a subclass adds steps around it. */
    protected void runInWorker() {
        run();
    }

    @Override
    public void run() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }
}
