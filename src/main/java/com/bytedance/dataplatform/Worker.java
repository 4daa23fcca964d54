/*
 * Static helpers that hand Runnables to one shared single-thread scheduled executor, so immediate,
 * delayed and repeating tasks all run one at a time on the same background thread. A long task
 * therefore holds back every task queued behind it. Each method first asks PatchProxy whether a
 * replacement is installed for it. If one is, the method returns that dispatch's Future instead of
 * scheduling anything.
 */
package com.bytedance.dataplatform;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Worker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 静态变量
     */
    static ScheduledExecutorService singleThreadPool = Executors.newSingleThreadScheduledExecutor();

    Worker() {
    }

    /**
     * 立即执行一次定时任务
     */
    public static Future run(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, 10767, new Class[]{Runnable.class}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, 10767, new Class[]{Runnable.class}, Future.class);
        }
        return singleThreadPool.submit(r);
    }

    /**
     * 延时一定时间毫秒后的执行的定时任务
     */
    public static Future run(Runnable r, long delayTimeMs) {
        if (PatchProxy.isSupport(new Object[]{r, new Long(delayTimeMs)}, null, changeQuickRedirect, true, 10768, new Class[]{Runnable.class, Long.TYPE}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{r, new Long(delayTimeMs)}, null, changeQuickRedirect, true, 10768, new Class[]{Runnable.class, Long.TYPE}, Future.class);
        }
        // A zero or negative delay lets the task run as soon as the thread is free.
        return singleThreadPool.schedule(r, delayTimeMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 定时重复循环定时任务
     */
    public static Future scheduleWithFixedDelay(Runnable r, long initialDelayMs, long intervalMs) {
        if (PatchProxy.isSupport(new Object[]{r, new Long(initialDelayMs), new Long(intervalMs)}, null, changeQuickRedirect, true, 10769, new Class[]{Runnable.class, Long.TYPE, Long.TYPE}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{r, new Long(initialDelayMs), new Long(intervalMs)}, null, changeQuickRedirect, true, 10769, new Class[]{Runnable.class, Long.TYPE, Long.TYPE}, Future.class);
        }
        // The interval counts from the end of one run to the start of the next, so a 300 ms task
        // with intervalMs 1000 starts about every 1300 ms. If a run throws, later runs stop and
        // the Future holds the exception.
        return singleThreadPool.scheduleWithFixedDelay(r, initialDelayMs, intervalMs, TimeUnit.MILLISECONDS);
    }
}
