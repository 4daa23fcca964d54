/*
 * Provides shared schedulers: a small pool for storage work, a CPU-scaled pool returned by
 * networkScheduler, an inline runner and a main-thread runner. The static initializer captures the
 * main Looper and Handler and picks the providers, letting SchedulerPlugins substitute the IO and
 * computation ones. Each scheduler lives in its own holder class, so a pool is created only when
 * its provider's get is first called.
 */
package com.zalneren.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供主线程、直接执行、数据库和网络调度器。
 */
public class Schedulers {

    static final SchedulerProvider mainThreadProvider;
    static final SchedulerProvider trampolineProvider;
    static final SchedulerProvider ioProvider;
    static final SchedulerProvider computationProvider;
    /**
     * Sizes NetworkScheduler's pool; with 4 cores the core size is 9 and the maximum 17.
     */
    static final int cpuCount = Runtime.getRuntime().availableProcessors();

    static Looper mainLooper;
    static Handler mainHandler;

    static {
        // Captured once so isMainThread can compare Loopers by identity and MainThreadScheduler
        // can post to the main thread.
        mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        mainThreadProvider = new MainThreadProvider();
        trampolineProvider = new TrampolineProvider();
        // Read only while this class initializes, so overrides set in SchedulerPlugins later are
        // not picked up.
        ioProvider = SchedulerPlugins.ioScheduler(new DbSchedulerProvider());
        computationProvider = SchedulerPlugins.computationScheduler(new NetworkSchedulerProvider());
    }

    /**
     * Threads without a Looper get null from myLooper and so count as not main.
     */
    static boolean isMainThread() {
        return Looper.myLooper() == mainLooper;
    }

    /**
     * Gives the computation provider's scheduler: the NetworkScheduler pool unless
     * SchedulerPlugins supplied another.
     */
    public static Scheduler networkScheduler() {
        return computationProvider.get();
    }

    static class DbScheduler implements Scheduler {
        ExecutorService executor;

        DbScheduler() {
            // With an unbounded queue, work beyond the two core threads waits in the queue instead
            // of starting extra threads.
            executor = new ThreadPoolExecutor(
                    2,
                    4,
                    1,
                    TimeUnit.MINUTES,
                    new LinkedBlockingDeque<Runnable>(),
                    new ThreadFactory() {
                        private final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Threads are numbered per pool from 1, so the first is
                            // "StorageDBScheduler #1".
                            return new Thread(r, "StorageDBScheduler #" + counter.getAndIncrement());
                        }
                    });
        }

        @Override
        public void execute(Runnable runner) {
            executor.execute(runner);
        }
    }

    static class NetworkScheduler implements Scheduler {
        ExecutorService executor;

        NetworkScheduler() {
            // A zero keep-alive applies only to threads above the core size; the unbounded queue
            // again holds extra tasks rather than growing the pool.
            executor = new ThreadPoolExecutor(
                    cpuCount * 2 + 1,
                    cpuCount * 4 + 1,
                    0,
                    TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(),
                    new ThreadFactory() {
                        private final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "StorageNetScheduler #" + counter.getAndIncrement());
                        }
                    });
        }

        @Override
        public void execute(Runnable runner) {
            executor.execute(runner);
        }
    }

    static class ImmediateScheduler implements Scheduler {
        ImmediateScheduler() {
        }

        @Override
        public void execute(Runnable runner) {
            if (runner == null) {
                return;
            }
            // Runs on the caller's thread before execute returns, so anything the runner throws
            // reaches the caller.
            runner.run();
        }
    }

    static class MainThreadScheduler implements Scheduler {
        MainThreadScheduler() {
        }

        @Override
        public void execute(Runnable runner) {
            if (runner == null) {
                return;
            }
            // On the main thread the runner runs at once; from any other thread it is queued on
            // the main Looper and runs later.
            if (isMainThread()) {
                runner.run();
            } else {
                mainHandler.post(runner);
            }
        }
    }

    // Holder 单例

    static final class DbSchedulerHolder {
        /**
         * The instance is built on first access to this holder, which the JVM does once and
         * thread-safely, so the pool threads appear only after get is called.
         */
        static final Scheduler instance = new DbScheduler();
    }

    static class DbSchedulerProvider implements SchedulerProvider {
        @Override
        public Scheduler get() {
            return DbSchedulerHolder.instance;
        }
    }

    static final class NetworkSchedulerHolder {
        static final Scheduler instance = new NetworkScheduler();
    }

    static class NetworkSchedulerProvider implements SchedulerProvider {
        @Override
        public Scheduler get() {
            return NetworkSchedulerHolder.instance;
        }
    }

    static final class ImmediateSchedulerHolder {
        static final Scheduler instance = new ImmediateScheduler();
    }

    /**
     * Hands out the ImmediateScheduler, which runs work on the calling thread.
     */
    static class TrampolineProvider implements SchedulerProvider {
        @Override
        public Scheduler get() {
            return ImmediateSchedulerHolder.instance;
        }
    }

    static final class MainThreadSchedulerHolder {
        static final Scheduler instance = new MainThreadScheduler();
    }

    static class MainThreadProvider implements SchedulerProvider {
        @Override
        public Scheduler get() {
            return MainThreadSchedulerHolder.instance;
        }
    }

}
