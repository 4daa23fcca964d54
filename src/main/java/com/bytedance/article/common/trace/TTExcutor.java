/*
 * Lazily creates one process-wide TTExcutor whose constructor starts a single-thread executor, so
 * tasks submitted through executorTask run one at a time, in submission order, off the caller's
 * thread. executorShutDown stops accepting work and clears the executor. Because the singleton is
 * never rebuilt, later submissions are dropped and both status queries report true.
 */
package com.bytedance.article.common.trace;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTExcutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ExecutorService sExecutorService;
    private static volatile TTExcutor sTTExcutor;

    public static TTExcutor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1210, new Class[0], TTExcutor.class)) {
            return (TTExcutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1210, new Class[0], TTExcutor.class);
        }
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the locked second check stops two threads from both constructing
        // one.
        if (sTTExcutor == null) {
            synchronized (TTExcutor.class) {
                if (sTTExcutor == null) {
                    sTTExcutor = new TTExcutor();
                }
            }
        }
        return sTTExcutor;
    }

    private TTExcutor() {
        // The executor is static but assigned here, so it exists only after getInstance has run
        // once.
        sExecutorService = Executors.newSingleThreadExecutor();
    }

    public void executorTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 1211, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 1211, new Class[]{Runnable.class}, Void.TYPE);
        } else if (sExecutorService != null) {
            sExecutorService.submit(runnable);
        }
    }

    public void executorShutDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE);
        } else if (sExecutorService != null && !sExecutorService.isShutdown()) {
            // shutdown lets already queued tasks finish but refuses new ones; clearing the field
            // afterwards makes executorTask skip further work.
            sExecutorService.shutdown();
            sExecutorService = null;
        }
    }

    public boolean serviceIsShutDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1213, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1213, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (sExecutorService != null) {
            // executorShutDown clears the field right after shutting down, so a non-null field
            // here normally means a live executor.
            return sExecutorService.isShutdown();
        } else {
            return true;
        }
    }

    public boolean serviceIsTermited() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1214, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1214, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (sExecutorService != null) {
            return sExecutorService.isTerminated();
        }
        // Reports true as soon as the field is cleared, without waiting for queued tasks to
        // finish.
        return true;
    }
}
