/*
 * Stand-in for the maker's thread SDK type TTThreadPool (not served by any registry), written
 * from the app's callers: the pools of TTExecutor, first come first served.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TTThreadPool {
    private static final int CORES = Math.max(2, Runtime.getRuntime().availableProcessors());

    private TTThreadPool() {
    }

    /** The pool of API tasks. */
    public static ThreadPoolExecutor newDefaultThreadPool() {
        return pool("tt-api", CORES + 1);
    }

    /** The pool of default (download and other long) tasks. */
    public static ThreadPoolExecutor newDownLoadThreadPool() {
        return pool("tt-default", CORES);
    }

    public static ScheduledExecutorService newDelayThreadPool() {
        return new ScheduledThreadPoolExecutor(1, factory("tt-delay"));
    }

    private static ThreadPoolExecutor pool(String name, int size) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
