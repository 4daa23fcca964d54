package com.bytedance.bdp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/** The running pre-edit tasks by id; cancelling one stops it and forgets it. */
public final class PreEditTaskManager {
    private static final PreEditTaskManager INSTANCE = new PreEditTaskManager();
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();

    private PreEditTaskManager() {
    }

    public static PreEditTaskManager getInstance() {
        return INSTANCE;
    }

    /** False when no task runs under the id or it can no longer be cancelled. */
    public boolean cancel(int taskId) {
        Future<?> task = tasks.remove(taskId);
        return task != null && task.cancel(true);
    }
}
