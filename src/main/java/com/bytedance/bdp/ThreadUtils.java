/*
 * Static helpers that decide which thread a task runs on. execute2 sends a task to an executor
 * when forced or when called on the main thread, and otherwise runs it inline, and execute3 is
 * always the forced form. postOnMain, postDelayed and removeCallbacks work through
 * AppbrandContext.mainHandler. runInBackground leaves the main thread through the CPU executor and
 * otherwise runs the task inline. newThreadFactory builds threads with a fixed name and daemon
 * flag.
 */
package com.bytedance.bdp;

import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandContext;

import java.util.concurrent.ThreadFactory;

public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * z=true always uses taskExecutor. With z=false, a call on the main thread still goes to the
     * executor, while a call on any other thread runs asyncTask2 synchronously before execute2
     * returns.
     */
    public static void execute2(final AsyncTask2 asyncTask2, TaskExecutor taskExecutor, boolean z) {
        if (PatchProxy.isSupport(new Object[]{asyncTask2, taskExecutor, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5366, new Class[]{AsyncTask2.class, TaskExecutor.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{asyncTask2, taskExecutor, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5366, new Class[]{AsyncTask2.class, TaskExecutor.class, Boolean.TYPE}, Void.TYPE);
        } else if (z || isMainThread()) {
            // The task is wrapped in a Runnable whose run calls asyncTask2.run on the executor's
            // thread.
            taskExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5368, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5368, new Class[0], Void.TYPE);
                    } else {
                        asyncTask2.run();
                    }
                }
            });
        } else {
            asyncTask2.run();
        }
    }

    public static void execute3(AsyncTask2 asyncTask2, TaskExecutor taskExecutor) {
        if (PatchProxy.isSupport(new Object[]{asyncTask2, taskExecutor}, null, changeQuickRedirect, true, 5364, new Class[]{AsyncTask2.class, TaskExecutor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{asyncTask2, taskExecutor}, null, changeQuickRedirect, true, 5364, new Class[]{AsyncTask2.class, TaskExecutor.class}, Void.TYPE);
        } else {
            execute2(asyncTask2, taskExecutor, true);
        }
    }

    public static boolean isMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5360, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5360, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Compares loopers. A thread with no Looper gets null from myLooper, so it is treated as
        // not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static ThreadFactory newThreadFactory(final String str, final boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5367, new Class[]{String.class, Boolean.TYPE}, ThreadFactory.class)) {
            return (ThreadFactory) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5367, new Class[]{String.class, Boolean.TYPE}, ThreadFactory.class);
        }
        return new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Thread newThread(Runnable runnable) {
                if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 5369, new Class[]{Runnable.class}, Thread.class)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 5369, new Class[]{Runnable.class}, Thread.class);
                }
                // Every thread from this factory gets the same name str, and z sets whether it is
                // a daemon thread.
                Thread thread = new Thread(runnable, str);
                thread.setDaemon(z);
                return thread;
            }
        };
    }

    public static void postDelayed(Runnable runnable, long j) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(j)}, null, changeQuickRedirect, true, 5362, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(j)}, null, changeQuickRedirect, true, 5362, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
        } else if (j <= 0) {
            postOnMain(runnable, true);
        } else {
            AppbrandContext.mainHandler.postDelayed(runnable, j);
        }
    }

    public static void postOnMain(Runnable runnable, boolean z) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5361, new Class[]{Runnable.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5361, new Class[]{Runnable.class, Boolean.TYPE}, Void.TYPE);
        } else if (isMainThread() && z) {
            runnable.run();
        } else {
            AppbrandContext.mainHandler.post(runnable);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, 5363, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, 5363, new Class[]{Runnable.class}, Void.TYPE);
        } else if (runnable != null) {
            AppbrandContext.mainHandler.removeCallbacks(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, 5365, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, 5365, new Class[]{Runnable.class}, Void.TYPE);
        } else if (isMainThread()) {
            ThreadPools.cpuExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }
}
