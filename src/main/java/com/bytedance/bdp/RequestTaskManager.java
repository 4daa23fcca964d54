package com.bytedance.bdp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * The running HTTP (upload) tasks by id, so that a task can be aborted while it runs.
 */
public final class RequestTaskManager {
    private static final Map<Integer, Call> CALLS = new ConcurrentHashMap<>();

    private RequestTaskManager() {
    }

    static void add(int taskId, Call call) {
        CALLS.put(taskId, call);
    }

    static void remove(int taskId) {
        CALLS.remove(taskId);
    }

    /** Cancels the task; its callback then hears the failure. Unknown or finished ids do nothing. */
    public static void abort(int taskId) {
        Call call = CALLS.remove(taskId);
        if (call != null) {
            call.cancel();
        }
    }
}
