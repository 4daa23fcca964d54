/*
 * Stand-in for the maker's utility SDK AsyncTaskUtils (not served by any registry), written from
 * the app's callers: runs an AsyncTask on the thread pool executor, so tasks run in parallel.
 */
package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

public final class AsyncTaskUtils {
    private AsyncTaskUtils() {
    }

    @SafeVarargs
    public static <P, R> void executeAsyncTask(AsyncTask<P, ?, R> task, P... params) {
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
