package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskState;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.ErrorResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okio.ByteString;

/**
 * The mini app's socket tasks by id: opens each (over OkHttp, the "tradition" kernel), sends its
 * frames, closes it; a task is forgotten once closed or failed.
 */
public final class WebSocketManager {
    private static final WebSocketManager INSTANCE = new WebSocketManager();

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, TraditionalSocketTask> tasks = new ConcurrentHashMap<>();

    private WebSocketManager() {
    }

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    public int connect(SocketConnectParams params, final SocketConnectCallback callback) {
        final int id = ids.incrementAndGet();
        TraditionalSocketTask task = new TraditionalSocketTask(AppbrandContext.getInst().getApplicationContext(), params);
        task.bind(id, new SocketConnectCallback() {
            @Override
            public void onStateChanged(SocketTaskState state) {
                if (state.state == SocketTaskState.State.CLOSED || state.state == SocketTaskState.State.FAILED) {
                    tasks.remove(id);
                }
                if (callback != null) {
                    callback.onStateChanged(state);
                }
            }
        });
        tasks.put(id, task);
        task.connect();
        return id;
    }

    /** The socket type of the task; null when there is no such task. */
    public String describe(int id) {
        TraditionalSocketTask task = tasks.get(id);
        return task == null ? null : task.getType();
    }

    public boolean sendData(int id, String text, ErrorResponse errorResponse) {
        TraditionalSocketTask task = find(id, errorResponse);
        return task != null && sent(task.sendText(text), errorResponse);
    }

    public boolean sendData(int id, ByteString bytes, ErrorResponse errorResponse) {
        TraditionalSocketTask task = find(id, errorResponse);
        return task != null && sent(task.sendBinary(bytes), errorResponse);
    }

    public void updateClose(int id, int code, String reason) {
        TraditionalSocketTask task = tasks.get(id);
        if (task != null) {
            task.onClosing(code, reason);
        }
    }

    private TraditionalSocketTask find(int id, ErrorResponse errorResponse) {
        TraditionalSocketTask task = tasks.get(id);
        if (task == null) {
            errorResponse.setErrorMessage("socket task " + id + " not found");
        }
        return task;
    }

    private static boolean sent(boolean sent, ErrorResponse errorResponse) {
        if (!sent) {
            errorResponse.setErrorMessage("socket is not connected");
        }
        return sent;
    }
}
