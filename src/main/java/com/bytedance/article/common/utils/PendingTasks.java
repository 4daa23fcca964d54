/*
 * Collects Runnables under a lock and later runs them as one batch on whichever thread calls
 * runAllTasksOnCurrentThread. Producers call addTask, addOnlyTask or removeTask. The runner copies
 * the list under the lock, runs the copy without holding it, then removes the entries it ran. Each
 * public method except getAllTasks first asks PatchProxy whether to dispatch the call elsewhere,
 * and returns early when it does.
 */
package com.bytedance.article.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂起的任务集合，先缓存任务，之后再运行完所有的任务。
 */
public class PendingTasks {

    /**
     * Passed to every PatchProxy check in this class as the redirect to consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guarded by its own monitor in addTask, addOnlyTask, removeTask,
     * runAllTasksOnCurrentThread and clear; getAllTasks also touches it.
     */
    private final List<Runnable> mPendingTasks = new ArrayList<Runnable>();

    public void addTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false,
                1568, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false,
                    1568, new Class[]{Runnable.class}, void.class);
            return;
        }

        // Null is ignored here and in addOnlyTask, so neither of them adds a null entry.
        if (runnable == null) {
            return;
        }
        synchronized (mPendingTasks) {
            // Duplicates are kept: adding the same Runnable twice makes it run twice.
            mPendingTasks.add(runnable);
        }
    }
    
    public void addOnlyTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false,
                1569, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false,
                    1569, new Class[]{Runnable.class}, void.class);
            return;
        }

        if (runnable == null) {
            return;
        }
        synchronized (mPendingTasks) {
            // Everything pending is discarded in the same locked step as the add, so [a, b]
            // becomes [c] and this runnable is the only entry.
            mPendingTasks.clear();
            mPendingTasks.add(runnable);
        }
    }

    public void removeTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false,
                1570, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false,
                    1570, new Class[]{Runnable.class}, void.class);
            return;
        }
        if (runnable == null) {
            return;
        }
        synchronized (mPendingTasks) {
            // List.remove(Object) drops only the first equal entry, so a task added twice stays
            // once, and removing an absent task does nothing.
            mPendingTasks.remove(runnable);
        }
    }

    /**
     * Runs tasks in insertion order on the caller's thread, then removes them from the list. An
     * empty list returns at once.
     */
    public void runAllTasksOnCurrentThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1571,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1571,
                    new Class[0], void.class);
            return;
        }
        List<Runnable> tasks;
        synchronized (mPendingTasks) {
            if (mPendingTasks.isEmpty()) {
                return;
            }
            // The snapshot lets tasks run without holding the lock, so a task may call addTask or
            // removeTask itself without blocking. Tasks added meanwhile wait for the next call,
            // while tasks removed meanwhile still run from the snapshot.
            tasks = new ArrayList<Runnable>(mPendingTasks);
        }
        for (Runnable task : tasks) {
            task.run();
        }
        // Removal happens only after every task has run, so a task that throws leaves the whole
        // list in place.
        synchronized (mPendingTasks) {
            for (Runnable task : tasks) {
                // There is one remove per snapshot entry, so entries added during the run survive:
                // if [a] runs and b is added meanwhile, the list ends as [b].
                mPendingTasks.remove(task);
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1572,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1572,
                    new Class[0], void.class);
            return;
        }
        synchronized (mPendingTasks) {
            mPendingTasks.clear();
        }
    }

    public List<Runnable> getAllTasks() {
        synchronized (mPendingTasks) {
            // The lock covers only the read of the reference, and callers receive the live list
            // itself.
            return mPendingTasks;
        }
    }
}
