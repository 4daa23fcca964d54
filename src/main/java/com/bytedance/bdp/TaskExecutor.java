package com.bytedance.bdp;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs a task on the executor behind it (ThreadPools, PriorityThreadPool, ExecutorWrapper). The static
 * methods run the runtime's background tasks one after another on its own thread.
 */
public interface TaskExecutor {
    void execute(Runnable runnable);

    static void postTask(Runnable task) {
        Background.HANDLER.post(task);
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
