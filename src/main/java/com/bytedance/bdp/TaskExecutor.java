package com.bytedance.bdp;

import android.os.Handler;
import android.os.HandlerThread;

import com.tt.miniapphost.AppbrandContext;

/**
 * Runs a task on the executor behind it (ThreadPools, PriorityThreadPool, ExecutorWrapper). postTask
 * runs a task on the main thread; the other static methods run the runtime's background tasks one
 * after another on its own thread.
 */
public interface TaskExecutor {
    void execute(Runnable runnable);

    /** Runs the task on the main thread (the views, dialogs and results its callers hand on). */
    static void postTask(Runnable task) {
        AppbrandContext.mainHandler.post(task);
    }

    static void postTaskToQueue(Runnable task) {
        Background.HANDLER.post(task);
    }

    static void postTaskDelayed(Runnable task, long delayMillis) {
        Background.HANDLER.postDelayed(task, delayMillis);
    }

    /** Runs a new task on the background thread (every caller hands in a task made for the call). */
    static void removeTask(Runnable task) {
        Background.HANDLER.post(task);
    }

    final class Background {
        static final Handler HANDLER;

        static {
            HandlerThread thread = new HandlerThread("bdp-task-executor");
            thread.start();
            HANDLER = new Handler(thread.getLooper());
        }

        private Background() {
        }
    }
}
