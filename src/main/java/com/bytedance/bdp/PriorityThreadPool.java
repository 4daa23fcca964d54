/*
 * Runs tasks on one of two thread pools, chosen for each task by a static flag. getInstance
 * returns one shared instance, created when the holder class is first loaded. That instance builds
 * both pools when it is constructed: eight threads for the high-priority pool, four for the
 * low-priority one, each with an unbounded queue. setLowPriorityMode flips the flag, and execute
 * reads it each time a task is submitted.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool implements TaskExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The flag is static, so it is shared by all instances; volatile makes a change seen by the
     * next execute call on any thread.
     */
    private static volatile boolean lowPriorityMode;
    /**
     * Both executors are filled in at construction, so the create methods below run once each and
     * these fields then point to the same pools as the volatile ones.
     */
    private ThreadPoolExecutor highPriorityExecutor = createHighPriorityPool();
    private volatile ThreadPoolExecutor highPriorityPool;
    private ThreadPoolExecutor lowPriorityExecutor = createLowPriorityPool();
    private volatile ThreadPoolExecutor lowPriorityPool;

    public void setLowPriorityMode(boolean enabled) {
        if (lowPriorityMode != enabled) {
            synchronized (PriorityThreadPool.class) {
                if (lowPriorityMode != enabled) {
                    lowPriorityMode = enabled;
                }
            }
        }
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class is loaded on the first getInstance call, which makes creating the
         * instance lazy and thread-safe under JVM class-loading rules.
         */
        private static PriorityThreadPool instance = new PriorityThreadPool();
    }

    private PriorityThreadPool() {
    }

    public static PriorityThreadPool getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8308, new Class[0], PriorityThreadPool.class)) {
            return (PriorityThreadPool) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8308, new Class[0], PriorityThreadPool.class);
        }
        return InstanceHolder.instance;
    }

    private ThreadPoolExecutor createHighPriorityPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8309, new Class[0], ThreadPoolExecutor.class)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8309, new Class[0], ThreadPoolExecutor.class);
        }
        if (this.highPriorityPool == null) {
            synchronized (PriorityThreadPool.class) {
                if (this.highPriorityPool == null) {
                    // Core and maximum size are both 8 and the queue has no bound, so the pool
                    // never grows past 8 threads and extra tasks wait in the queue; with core
                    // timeout on, idle threads end after 5 seconds.
                    this.highPriorityPool = new ThreadPoolExecutor(8, 8, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), new MaxPriorityThreadFactory("high-priority"));
                    this.highPriorityPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return this.highPriorityPool;
    }

    private ThreadPoolExecutor createLowPriorityPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8310, new Class[0], ThreadPoolExecutor.class)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8310, new Class[0], ThreadPoolExecutor.class);
        }
        if (this.lowPriorityPool == null) {
            synchronized (PriorityThreadPool.class) {
                if (this.lowPriorityPool == null) {
                    // Same layout as the high-priority pool but with 4 threads and a
                    // NamedThreadFactory instead of MaxPriorityThreadFactory.
                    this.lowPriorityPool = new ThreadPoolExecutor(4, 4, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("low-priority"));
                    this.lowPriorityPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return this.lowPriorityPool;
    }

    @Override
    public void execute(Runnable runnable) {
        // The flag is read when the task is submitted, so tasks already queued stay in their pool
        // after the mode changes.
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 8311, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 8311, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        (lowPriorityMode ? this.lowPriorityExecutor : this.highPriorityExecutor).execute(runnable);
    }
}
