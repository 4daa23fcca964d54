package com.ss.android.article.base.feature.feed.model.aweme;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Callable on a background executor and hands its result to a Handler as a Message whose
 * what is the caller's id and whose obj is the result, or the exception the Callable threw. The
 * application sets the executor at start through init; until then a cached pool is used.
 */
public class TaskManager {
    private static final TaskManager sInstance = new TaskManager();

    private volatile ExecutorService mExecutor;

    public static TaskManager inst() {
        return sInstance;
    }

    public void init(TaskManagerConfig config) {
        if (config != null && config.executor != null) {
            mExecutor = config.executor;
        }
    }

    public void commit(final Handler handler, final Callable callable, final int what) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    result = e;
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage(what, result);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private ExecutorService executor() {
        if (mExecutor == null) {
            synchronized (this) {
                if (mExecutor == null) {
                    mExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return mExecutor;
    }

    public static class TaskManagerConfig {
        ExecutorService executor;

        public TaskManagerConfig setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }
    }
}
