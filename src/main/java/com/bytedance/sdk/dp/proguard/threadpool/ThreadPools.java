/*
 * Builds the SDK's executors: three fixed-size pools backed by unbounded priority queues, and one
 * single-thread scheduler at minimum priority.
 */
package com.bytedance.sdk.dp.proguard.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Pool size is cpuCount / 2 + 1 with a floor of 4: 8 CPUs give 5 threads, while 4 CPUs give 3,
     * which is raised to 4.
     */
    private static final int defaultPoolSize = (cpuCount / 2 + 1) < 4 ?
            4 : (cpuCount / 2 + 1);

    public static ThreadPoolExecutor createDefaultExecutor() {
        // Core and maximum sizes match, so the pool never grows past its core size and the
        // 5-second keep-alive does not shrink it; with an unbounded queue, extra tasks wait rather
        // than being rejected.
        return new ThreadPoolExecutor(defaultPoolSize, defaultPoolSize, 5, TimeUnit.SECONDS,
                defaultQueue, new NamedThreadFactory(Thread.NORM_PRIORITY,
                "dpsdk-default-thread-"));
    }

    private static final int apiPoolSize = (cpuCount / 2 + 1) < 4 ? 4 : (cpuCount / 2 + 1);

    private static final int logPoolSize = (cpuCount / 2 + 1) < 4 ? 4 : (cpuCount / 2 + 1);

    /**
     * Priority queues with natural ordering need Comparable elements; a Runnable that is not
     * Comparable throws ClassCastException when it has to be queued.
     */
    private static final PriorityBlockingQueue<Runnable> defaultQueue = new PriorityBlockingQueue<>();
    private static final PriorityBlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>();
    private static final PriorityBlockingQueue<Runnable> logQueue = new PriorityBlockingQueue<>();

    public static ThreadPoolExecutor createApiExecutor() {
        return new ThreadPoolExecutor(apiPoolSize, apiPoolSize, 5, TimeUnit.SECONDS,
                taskQueue, new NamedThreadFactory(Thread.NORM_PRIORITY, "dpsdk-api-thread" +
                "-"));
    }

    public static ThreadPoolExecutor createLogExecutor() {
        return new ThreadPoolExecutor(logPoolSize, logPoolSize, 5, TimeUnit.SECONDS, logQueue
                , new NamedThreadFactory(Thread.NORM_PRIORITY, "dpsdk-log-thread-"));
    }

    public static ScheduledExecutorService createDelayExecutor() {
        // One thread at Thread.MIN_PRIORITY runs all scheduled work.
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(Thread.MIN_PRIORITY,
                "dpsdk-delay-thread-"));
    }
}
