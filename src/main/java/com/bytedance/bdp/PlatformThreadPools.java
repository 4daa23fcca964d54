/*
 * Lazily builds two shared executors: a small fixed-size pool for general work and an elastic pool
 * for I/O whose overflow is sent to the first. Each is created at most once, using double-checked
 * locking on the class lock. Both route throwables from their threads through defaultHandler,
 * which forwards them to the handler that setExceptionHandler last stored.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：自定义线程池，统一管理任务
 */
public final class PlatformThreadPools {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static int cpuCount;
    private final static int maxPoolSize;

    static {
        final int cores = Runtime.getRuntime().availableProcessors();
        cpuCount = cores;
        // The clamp keeps maxPoolSize at 1 or more whatever availableProcessors returns, so
        // min(maxPoolSize, 4) below is never zero.
        maxPoolSize = cores <= 0 ? 1 : cores;
    }

    /**
     * volatile lets the unlocked first null check see a fully constructed executor published by
     * another thread.
     */
    private volatile static ThreadPoolExecutor platformExecutor;
    private volatile static ThreadPoolExecutor ioExecutor;
    private static ThrowableHandler exceptionHandler;
    /**
     * exceptionHandler is read on each throwable rather than captured, so a handler set after the
     * pools exist still receives errors. With none set, this handler ignores the throwable.
     */
    private static ThrowableHandler defaultHandler = new ThrowableHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(Throwable t) {
            if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 5211, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 5211, new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            if (exceptionHandler != null) {
                exceptionHandler.handle(t);
            }
        }
    };

    private PlatformThreadPools() {
        /* cannot be instantiated */
    }

    public static void setExceptionHandler(ThrowableHandler exceptionHandler) {
        PlatformThreadPools.exceptionHandler = exceptionHandler;
    }

    public static ThreadPoolExecutor getDefaultExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5210, new Class[0], ThreadPoolExecutor.class)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5210, new Class[0], ThreadPoolExecutor.class);
        }
        return getPlatformExecutor();
    }

    public static ThreadPoolExecutor getPlatformExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5209, new Class[0], ThreadPoolExecutor.class)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5209, new Class[0], ThreadPoolExecutor.class);
        }
        if (platformExecutor == null) {
            synchronized (PlatformThreadPools.class) {
                if (platformExecutor == null) {
                    // Core and maximum size are both min(maxPoolSize, 4): 8 cores give 4 threads
                    // and 2 cores give 2. Because the LinkedBlockingQueue is unbounded, extra
                    // tasks wait in the queue instead of adding threads or being rejected.
                    platformExecutor = new NamedThreadPoolExecutor(Math.min(maxPoolSize, 4), Math.min(maxPoolSize, 4), 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThrowableHandlingThreadFactory("platform-default", defaultHandler), "platform-default");
                    // Even core threads exit after 60 idle seconds, so an idle pool holds no
                    // threads.
                    platformExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return platformExecutor;
    }

    public static ThreadPoolExecutor getIoExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5208, new Class[0], ThreadPoolExecutor.class)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5208, new Class[0], ThreadPoolExecutor.class);
        }
        if (ioExecutor == null) {
            synchronized (PlatformThreadPools.class) {
                if (ioExecutor == null) {
                    // With zero core threads and a SynchronousQueue, each task is handed straight
                    // to an idle thread or to a new one, up to 128 threads. Idle threads exit
                    // after 60 seconds.
                    ioExecutor = new NamedThreadPoolExecutor(0, 128, 60, TimeUnit.SECONDS, new SynchronousQueue<>(), new ThrowableHandlingThreadFactory("platform-io", defaultHandler), new RejectedExecutionHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            if (PatchProxy.isSupport(new Object[]{r, executor}, this, changeQuickRedirect, false, 5212, new Class[]{Runnable.class, ThreadPoolExecutor.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{r, executor}, this, changeQuickRedirect, false, 5212, new Class[]{Runnable.class, ThreadPoolExecutor.class}, Void.TYPE);
                                return;
                            }
                            // Once all 128 threads are busy, rejected tasks run on the platform
                            // executor instead of failing, and that executor is created here if it
                            // does not exist yet.
                            PlatformThreadPools.getPlatformExecutor().execute(r);
                        }
                    }, "platform-io");
                }
            }
        }
        return ioExecutor;
    }
}
