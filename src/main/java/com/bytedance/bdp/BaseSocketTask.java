package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskState;
import com.tt.miniapphost.AppBrandLogger;

import okio.ByteString;

/**
 * A socket task's state (connecting, open, closing, closed) and the reports of its connection to the
 * task's listener: open with the response header, each text or binary message, close, failure. A
 * frame is sent only while the socket is open.
 */
public abstract class BaseSocketTask {
    static final int CONNECTING = 0;
    static final int OPEN = 1;
    static final int CLOSING = 2;
    static final int CLOSED = 3;

    protected final Context context;
    protected final SocketConnectParams params;
    protected String tag = "_Socket_Task";
    private volatile int state = CONNECTING;
    private int socketTaskId;
    private SocketConnectCallback callback;

    public BaseSocketTask(Context context, SocketConnectParams params) {
        this.context = context;
        this.params = params;
    }

    /** The id the task's reports carry and the listener they go to. */
    void bind(int socketTaskId, SocketConnectCallback callback) {
        this.socketTaskId = socketTaskId;
        this.callback = callback;
    }

    public abstract String getType();

    public int getState() {
        return state;
    }

    public boolean sendText(String text) {
        return state == OPEN;
    }

    public boolean sendBinary(ByteString byteString) {
        return state == OPEN;
    }

    private SocketTaskState report(SocketTaskState.State taskState) {
        return new SocketTaskState(socketTaskId, getType(), taskState);
    }

    private void send(SocketTaskState taskState) {
        if (callback != null) {
            callback.onStateChanged(taskState);
        }
    }

    public void notifyOpen(String header, String protocolType) {
        state = OPEN;
        SocketTaskState open = report(SocketTaskState.State.OPEN);
        open.header = header;
        open.protocolType = protocolType;
        send(open);
    }

    public void notifyMessage(String text) {
        SocketTaskState message = report(SocketTaskState.State.MESSAGE);
        message.data = text;
        send(message);
    }

    public void notifyBinary(byte[] bytes) {
        SocketTaskState message = report(SocketTaskState.State.MESSAGE);
        message.buffer = bytes;
        send(message);
    }

    public void notifyClosing(int code, String reason) {
        state = CLOSING;
    }

    public void notifyClosed(int code, String reason) {
        state = CLOSED;
        SocketTaskState closed = report(SocketTaskState.State.CLOSED);
        closed.code = code;
        closed.reason = reason;
        send(closed);
    }

    public void notifyFailure(Throwable throwable) {
        AppBrandLogger.e(tag, throwable);
        state = CLOSED;
        SocketTaskState failed = report(SocketTaskState.State.FAILED);
        failed.code = 1006;
        failed.reason = String.valueOf(throwable != null ? throwable.getMessage() : null);
        send(failed);
    }
}
