/*
 * Runs TTRunnable tasks on three shared pools created once by a lazily built singleton: an API
 * pool, a default pool and a scheduled pool. A task can go straight to a pool, run after a delay
 * in milliseconds, or be parked by its unique code in one of two maps until selfExecuteStoredTask
 * hands it to the matching pool or cancleTask drops it. The pools and maps are static, so every
 * caller shares them, and shutDown stops the API and default pools for everyone.
 */
package com.bytedance.frameworks.core.thread;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 注意当前使用的线程池 都是共享的。
 * 任何地方进行 shutDown 操作，整个架构的线程池都会进行终止，请谨慎使用
 */
public class TTExecutor {
    /**
     * Checked by PatchProxy at the top of each method; when isSupport reports a redirect, the
     * method returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The pools are static but assigned only in the private constructor, so they are null until
     * getTTExecutor first builds the instance; the null checks below cover that.
     */
    private static volatile ThreadPoolExecutor sApiThreadPool;
    private static volatile ThreadPoolExecutor sDefaultThreadPool;
    private static volatile ScheduledExecutorService sScheduledThreadPool;

    /**
     * Volatile so that the double-checked locking in getTTExecutor never hands out a reference to
     * a half-built instance.
     */
    private static volatile TTExecutor sTTExecutor;

    /**
     * Parked tasks keyed by getUniqueCode; storing a second task with the same code replaces the
     * first, which is then never run.
     */
    private static final ConcurrentHashMap<String, TTRunnable> mWaitedApiTask = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, TTRunnable> mWaitedDefaultTask = new ConcurrentHashMap<>();

    private TTExecutor(){
        // The API pool is built by newDefaultThreadPool and the default pool by
        // newDownLoadThreadPool.
        sApiThreadPool = TTThreadPool.newDefaultThreadPool();
        sDefaultThreadPool = TTThreadPool.newDownLoadThreadPool();
        sScheduledThreadPool = TTThreadPool.newDelayThreadPool();
    }

    public static TTExecutor getTTExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11820, new Class[0], TTExecutor.class)) {
            return (TTExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11820, new Class[0], TTExecutor.class);
        } else if (sTTExecutor != null) {
            return sTTExecutor;
        } else {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance and its pools.
            synchronized (TTExecutor.class) {
                if (sTTExecutor == null) {
                    sTTExecutor = new TTExecutor();
                }
            }
            return sTTExecutor;
        }
    }

    /**
     * 提供给api接口使用的全局线程池， 适用于执行api 任务
     * @param runnable 可执行任务 实现了runnable 接口
     */
    public void executeApiTask(TTRunnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 11821, new Class[]{TTRunnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 11821, new Class[]{TTRunnable.class}, void.class);
            return;
        }

        // A null task is rejected here rather than handed to the pool.
        if (runnable == null) {
            throw new IllegalArgumentException("param is not be null");
        }
        if(sApiThreadPool != null) {
            sApiThreadPool.execute(runnable);
        }
    }

    /**
     * 提供给默认任务执行 适合用于执行耗时操作但是对时间执行周期不做要求的任务
     * @param runnable 实现了runnable接口的工作任务
     */
    public void executeDefaultTask(TTRunnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 11822, new Class[]{TTRunnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 11822, new Class[]{TTRunnable.class}, void.class);
            return;
        }

        if (runnable == null) {
            throw new IllegalArgumentException("param is not be null");
        }
        if(sDefaultThreadPool != null) {
            sDefaultThreadPool.execute(runnable);
        }
    }

    /**
     * 添加默认任务， 此类任务不会主动执行，只能通过selfExecuteStoredTask主动执行 。
     * @param runnable 任务实例
     * @param type 任务线程池类型
     */
    public boolean storeTask(TTRunnable runnable, TTPriority.ThreadType type) {
        if (PatchProxy.isSupport(new Object[]{runnable, type}, this, changeQuickRedirect, false, 11823, new Class[]{TTRunnable.class, TTPriority.ThreadType.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{runnable, type}, this, changeQuickRedirect, false, 11823, new Class[]{TTRunnable.class, TTPriority.ThreadType.class}, boolean.class);
        }

        // 根据类型存储到不同的map中
        if (runnable == null) {
            throw new IllegalArgumentException("param is not be null");
        }
        // Types are compared by numeric value, so any type whose value differs from DEFAULT's goes
        // to the API map.
        if(type.getValue() == TTPriority.ThreadType.DEFAULT.getValue()) {
            // The task is only recorded, not run, and the method always returns true once it gets
            // past the null check.
            mWaitedDefaultTask.put(runnable.getUniqueCode(), runnable);
        } else {
            mWaitedApiTask.put(runnable.getUniqueCode(), runnable);
        }
        return true;
    }

    /**
     * 提供定时任务机制， 按照delay大小，决定是马上执行还是定时执行。
     *
     * @param runnable 可执行任务 实现了runnable 接口
     * @param delay 延迟任务的时间值，单位为毫秒
     */
    public void delayExecuteTask(TTRunnable runnable, long delay) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, this, changeQuickRedirect, false, 11824, new Class[]{TTRunnable.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, this, changeQuickRedirect, false, 11824, new Class[]{TTRunnable.class, long.class}, void.class);
            return;
        }

        if (runnable == null) {
            throw new IllegalArgumentException("param runnable is not null");
        }

        // A delay of zero or less runs the task at once; a delay of 1500 runs it about 1.5 seconds
        // later on the scheduled pool.
        if(delay <= 0) {
            sScheduledThreadPool.execute(runnable);
        }else{
            sScheduledThreadPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 手动执行默认的任务，执行时将任务从map中移除
     * @param identity 任务唯一标识
     */
    public boolean selfExecuteStoredTask(String identity) {
        if (PatchProxy.isSupport(new Object[]{identity}, this, changeQuickRedirect, false, 11825, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{identity}, this, changeQuickRedirect, false, 11825, new Class[]{String.class}, boolean.class);
        }

        // A null or empty identity returns false without touching either map.
        if (TextUtils.isEmpty(identity)) {
            return false;
        }
        // The default map is checked before the API map; remove can still return null if another
        // thread took the entry after containsKey, hence the null check before executing.
        if (mWaitedDefaultTask.containsKey(identity) && sDefaultThreadPool != null) {
            TTRunnable runnable = mWaitedDefaultTask.remove(identity);
            if (runnable != null) {
                sDefaultThreadPool.execute(runnable);
                return true;
            }
        }
        if(mWaitedApiTask.containsKey(identity) && sApiThreadPool != null) {
            TTRunnable runnable = mWaitedApiTask.remove(identity);
            if (runnable != null) {
                sApiThreadPool.execute(runnable);
                return true;
            }
        }
        // Reached when the code is in neither map, or its pool is null, so nothing was run.
        return false;
    }

    /**
     * 取消尚未执行的已存储任务
     * @param runnable 要取消的任务
     */
    public void cancleTask(TTRunnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 11826, new Class[]{TTRunnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 11826, new Class[]{TTRunnable.class}, void.class);
            return;
        }

        if (runnable == null) {
            return;
        }
        // Only one entry is removed, API map first; tasks already handed to a pool are not
        // affected, and an empty code does nothing.
        if(!TextUtils.isEmpty(runnable.getUniqueCode()) && mWaitedApiTask.containsKey(runnable.getUniqueCode())) {
            mWaitedApiTask.remove(runnable.getUniqueCode());
        } else if(!TextUtils.isEmpty(runnable.getUniqueCode()) && mWaitedDefaultTask.containsKey(runnable.getUniqueCode())) {
            mWaitedDefaultTask.remove(runnable.getUniqueCode());
        }
    }

    /**
     * 方便其他页面执行shutdown 操作， 注意此操作会将全局的任务都kill
     */
    public void shutDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11827, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11827, new Class[0], void.class);
            return;
        }

        // shutdown lets already queued tasks finish but makes these pools refuse new ones; the
        // scheduled pool is left running.
        if(sApiThreadPool != null && !sApiThreadPool.isShutdown()) {
            sApiThreadPool.shutdown();
        }
        if(sDefaultThreadPool != null && !sDefaultThreadPool.isShutdown()) {
            sDefaultThreadPool.shutdown();
        }
    }

    /**
     * 查看线程池是否已经处于终止状态
     */
    public boolean isTerminated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11828, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11828, new Class[0], boolean.class);
        }

        // True only when both the API and default pools have terminated; the scheduled pool is not
        // considered.
        if (sApiThreadPool.isTerminated() && sDefaultThreadPool.isTerminated()) {
            return true;
        }
        return false;
    }

    /**
     * 查看线程池是否处于已经关闭的状态
     */
    public boolean isShutDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11829, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11829, new Class[0], boolean.class);
        }

        // True only when both the API and default pools have been shut down, whether or not their
        // queued tasks have finished.
        if (sApiThreadPool.isShutdown() && sDefaultThreadPool.isShutdown()) {
            return true;
        }
        return false;
    }
}
