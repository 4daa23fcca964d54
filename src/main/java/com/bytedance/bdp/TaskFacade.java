/*
 * Static shortcuts that forward posting, delayed posting, removal and queued posting of Runnables
 * to the AsyncExecutorService registered with BdpManager. The service is looked up again on every
 * call rather than cached, so whichever instance BdpManager returns at that moment does the work.
 * Each method first lets an installed Robust patch take over the call.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskFacade {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AsyncExecutorService getTaskService() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7888, new Class[0], AsyncExecutorService.class)) {
            return (AsyncExecutorService) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7888, new Class[0], AsyncExecutorService.class);
        }
        // Nothing is cached: each public method calls this once per invocation.
        return BdpManager.getInst().getService(AsyncExecutorService.class);
    }

    public static void postTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, (Object) null, changeQuickRedirect, true, 7884, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, (Object) null, changeQuickRedirect, true, 7884, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            getTaskService().post(runnable);
        }
    }

    public static void postTaskDelayed(Runnable runnable, long delayMillis) {
        // For the patch check, delayMillis is boxed as a Long. It then reaches postDelayed
        // unchanged, with no check here for zero or negative values.
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMillis)}, (Object) null, changeQuickRedirect, true, 7885, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMillis)}, (Object) null, changeQuickRedirect, true, 7885, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
        } else {
            getTaskService().postDelayed(runnable, delayMillis);
        }
    }

    public static void removeTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, (Object) null, changeQuickRedirect, true, 7887, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, (Object) null, changeQuickRedirect, true, 7887, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            // Forwards the caller's Runnable reference to the service's remove; nothing in this
            // class tracks what was posted.
            getTaskService().remove(runnable);
        }
    }

    public static void postTaskToQueue(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, (Object) null, changeQuickRedirect, true, 7886, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, (Object) null, changeQuickRedirect, true, 7886, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            // Goes through the service's postToQueue rather than post; both take a single Runnable
            // and return nothing here.
            getTaskService().postToQueue(runnable);
        }
    }
}
