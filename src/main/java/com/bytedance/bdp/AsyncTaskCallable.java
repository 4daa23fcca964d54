/*
 * Adapts either an AsyncTask2 or a TaskCallable to java.util.concurrent.Callable so both can go to
 * an executor; call() delegates to the wrapped TaskCallable.
 */
package com.bytedance.bdp;

import java.util.concurrent.Callable;

/** 包装了异步化task */
public class AsyncTaskCallable<V> implements Callable<V> {

    private TaskCallable<V> task;

    /**
     * An AsyncTask2 yields no value, so the adapter runs it and then returns null from call().
     */
    public AsyncTaskCallable(AsyncTask2 task) {
        this.task = new TaskCallable<V>() {
            @Override
            public V call() {
                task.run();
                return null;
            }
        };
    }

    public AsyncTaskCallable(TaskCallable task) {
        this.task = task;
    }

    @Override
    public V call() {
        return task.call();
    }
}
