package com.bytedance.bdp;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the runtime's background tasks one after another on its own thread; a task posted with a
 * delay, or still waiting, can be removed.
 */
public final class TaskExecutor {
    private static final Handler HANDLER;

    static {
        HandlerThread thread = new HandlerThread("bdp-task-executor");
        thread.start();
        HANDLER = new Handler(thread.getLooper());
    }

    private TaskExecutor() {
    }

    public static void postTask(Runnable task) {
        HANDLER.post(task);
    }

    public static void postTaskToQueue(Runnable task) {
        HANDLER.post(task);
    }

    public static void postTaskDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeTask(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
