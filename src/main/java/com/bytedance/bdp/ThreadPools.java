/*
 * Hands out shared TaskExecutor instances for main-thread, IO, CPU, scheduled and direct
 * execution. Each public accessor reads a static INSTANCE from its own holder class. The JVM
 * initializes that holder the first time the accessor runs, so each executor is built lazily,
 * exactly once, and thread-safely. The pool-backed executors forward to ExecutorServices from
 * PlatformThreadPools, the main one posts through TaskFacade, and the direct one runs the task on
 * the caller's thread.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

public class ThreadPools {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These five runners are built eagerly when ThreadPools itself is initialized, unlike the
     * holder-based executors. Their field names need not match their classes: cpuRunner holds a
     * MainThreadPoster.
     */
    private static final TaskRunner serialRunner = new SerialTaskRunner();
    private static final TaskRunner cpuRunner = new MainThreadPoster();
    private static final TaskRunner fallbackRunner = new ParallelTaskRunner();
    private static final TaskRunner uiRunner = new UiTaskRunner();
    private static final TaskRunner backgroundRunner = new BackgroundTaskRunner();

    /**
     * The first call triggers IoExecutorHolder initialization, which builds one IoThreadExecutor;
     * later calls return that same object.
     */
    public static TaskExecutor ioExecutor() {
        return IoExecutorHolder.INSTANCE;
    }

    public static TaskExecutor cpuExecutor() {
        return CpuExecutorHolder.INSTANCE;
    }

    /**
     * Tasks given to this executor complete before execute returns.
     */
    public static TaskExecutor directExecutor() {
        return DirectExecutorHolder.INSTANCE;
    }

    /**
     * The object returned is backed by PlatformThreadPools.getIoExecutor, not by a scheduling
     * service.
     */
    public static TaskExecutor scheduledExecutor() {
        return ScheduledExecutorHolder.INSTANCE;
    }

    public static TaskExecutor mainExecutor() {
        return MainExecutorHolder.INSTANCE;
    }

    /**
     * Holds no ExecutorService; each task is handed to TaskFacade.postTask as it arrives.
     */
    static class MainThreadExecutor implements TaskExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute(Runnable runnable) {
            // A redirect registered through PatchProxy for this method takes over the work, and
            // the task is not posted here.
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3438, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3438, new Class[]{Runnable.class}, Void.TYPE);
                return;
            }
            TaskFacade.postTask(runnable);
        }
    }

    private static class IoThreadExecutor implements TaskExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A field initializer runs once per instance, and the holder creates only one instance, so
         * getDefaultExecutor is fetched once.
         */
        ExecutorService executor = PlatformThreadPools.getDefaultExecutor();

        IoThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3434, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3434, new Class[]{Runnable.class}, Void.TYPE);
                return;
            }
            // Submission follows the ExecutorService contract; a pool that has been shut down
            // throws RejectedExecutionException to the caller.
            this.executor.execute(runnable);
        }
    }

    private static class CpuThreadExecutor implements TaskExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same pattern, backed by PlatformThreadPools.getPlatformExecutor.
         */
        ExecutorService executor = PlatformThreadPools.getPlatformExecutor();

        CpuThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3435, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3435, new Class[]{Runnable.class}, Void.TYPE);
                return;
            }
            // The task runs on a pool thread, and execute returns without waiting for it.
            this.executor.execute(runnable);
        }
    }

    private static class ScheduledThreadExecutor implements TaskExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Backed by PlatformThreadPools.getIoExecutor, fetched once at construction.
         */
        ExecutorService executor = PlatformThreadPools.getIoExecutor();;

        ScheduledThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3437, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3437, new Class[]{Runnable.class}, Void.TYPE);
                return;
            }
            // Same hand-off as the other pool-backed executors, but through the IO executor
            // fetched at construction.
            this.executor.execute(runnable);
        }
    }

    private static class DirectExecutor implements TaskExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3436, new Class[]{Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3436, new Class[]{Runnable.class}, Void.TYPE);
                return;
            }
            // The task runs inline on the calling thread, so any exception it throws reaches the
            // caller of execute.
            runnable.run();
        }
    }

    /**
     * The JVM initializes a holder class only on first access to INSTANCE. That makes creation
     * lazy and safe under concurrent first calls without locking.
     */
    private static final class MainExecutorHolder {
        static final TaskExecutor INSTANCE = new MainThreadExecutor();
    }

    private static final class ScheduledExecutorHolder {
        static final TaskExecutor INSTANCE = new ScheduledThreadExecutor();
    }

    private static final class CpuExecutorHolder {
        static final TaskExecutor INSTANCE = new CpuThreadExecutor();
    }

    private static final class IoExecutorHolder {
        static final TaskExecutor INSTANCE = new IoThreadExecutor();
    }

    private static final class DirectExecutorHolder {
        static final TaskExecutor INSTANCE = new DirectExecutor();
    }

    /**
     * This runner and the four below have no members beyond a no-arg constructor; each exists here
     * only as the instance created for its ThreadPools field.
     */
    private static class MainThreadPoster implements TaskRunner {
        MainThreadPoster() {
        }
    }

    private static class BackgroundTaskRunner implements TaskRunner {
        BackgroundTaskRunner() {
        }
    }

    private static class ParallelTaskRunner implements TaskRunner {
        ParallelTaskRunner() {
        }
    }

    private static class UiTaskRunner implements TaskRunner {
        UiTaskRunner() {
        }
    }

    private static class SerialTaskRunner implements TaskRunner {
        SerialTaskRunner() {
        }
    }
}
