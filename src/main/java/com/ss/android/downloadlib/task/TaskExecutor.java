/*
 * Starts an AsyncTask through one shared strategy object. The field holds a ThreadPoolStrategy, so
 * executeTask runs tasks on AsyncTask.THREAD_POOL_EXECUTOR, where they can run in parallel,
 * instead of on the default serial executor that the base class uses.
 */
package com.ss.android.downloadlib.task;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field is static and set when the class loads, and executeTask uses no other path.
     */
    static final SerialStrategy strategy = new ThreadPoolStrategy();

    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        if (PatchProxy.isSupport(new Object[]{task, params}, null, changeQuickRedirect, true, 46758, new Class[]{AsyncTask.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, params}, null, changeQuickRedirect, true, 46758, new Class[]{AsyncTask.class, Object[].class}, Void.TYPE);
        } else {
            strategy.execute(task, params);
        }
    }


    private static class SerialStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;

        public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
            if (PatchProxy.isSupport(new Object[]{task, params}, this, changeQuickRedirect, false, 46759, new Class[]{AsyncTask.class, Object[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{task, params}, this, changeQuickRedirect, false, 46759, new Class[]{AsyncTask.class, Object[].class}, Void.TYPE);
                return;
            }
            // Any Throwable from starting the task is dropped, such as the IllegalStateException
            // AsyncTask throws for a task already started, so the caller gets no signal.
            try {
                // execute uses AsyncTask's default executor, which runs tasks one at a time.
                task.execute(params);
            } catch (Throwable e) {
            }
        }
    }

    private static class ThreadPoolStrategy extends SerialStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ThreadPoolStrategy() {
        }

        @Override
        public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
            if (PatchProxy.isSupport(new Object[]{task, params}, this, changeQuickRedirect, false, 46760, new Class[]{AsyncTask.class, Object[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{task, params}, this, changeQuickRedirect, false, 46760, new Class[]{AsyncTask.class, Object[].class}, Void.TYPE);
                return;
            }
            try {
                // The error handling matches the base class; only the executor differs.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable e) {
            }
        }
    }
}
