/*
 * Lazily creates one process-wide manager that builds the API, log, default and delayed executors,
 * and runs PriorityTask instances on the default executor.
 */
package com.bytedance.sdk.dp.proguard.threadpool;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;

    private static volatile ThreadPoolExecutor apiExecutor;
    private static volatile ThreadPoolExecutor logExecutor;
    private static volatile ThreadPoolExecutor defaultExecutor;
    private static volatile ScheduledExecutorService delayExecutor;

    private static final ConcurrentHashMap<String, PriorityTask> pendingTasks = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, PriorityTask> runningTasks = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, PriorityTask> doneTasks = new ConcurrentHashMap<>();

    public static ThreadPoolManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built manager visible to
        // other threads after the first check.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    /**
     * The executors live in static fields but are only assigned here, so they stay null until
     * getInstance first runs.
     */
    private ThreadPoolManager() {
        apiExecutor = ThreadPools.createApiExecutor();
        logExecutor = ThreadPools.createLogExecutor();
        defaultExecutor = ThreadPools.createDefaultExecutor();
        delayExecutor = ThreadPools.createDelayExecutor();
    }

    /**
     * Null tasks are ignored; otherwise the task goes to the default pool, where waiting tasks are
     * ordered by priority once all its threads are busy.
     */
    public void execute(PriorityTask task) {
        if (task == null) {
            return;
        }

        if (defaultExecutor != null) {
            defaultExecutor.execute(task);
        }
    }
}
