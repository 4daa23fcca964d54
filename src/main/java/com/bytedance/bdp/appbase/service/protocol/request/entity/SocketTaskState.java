package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * One state change of a socket task: opened (with the response header), a text or binary message,
 * closing, closed or failed (with code and reason).
 */
public final class SocketTaskState {
    /** Order counts: the handlers branch on the ordinal (0 open, 1 message, 2..4 close). */
    public enum State { OPEN, MESSAGE, CLOSING, CLOSED, FAILED }

    public final int socketTaskId;
    public final String socketType;
    public final State state;
    public String protocolType;
    public String header;
    public String data;
    public byte[] buffer;
    public Integer code;
    public String reason;

    public SocketTaskState(int socketTaskId, String socketType, State state) {
        this.socketTaskId = socketTaskId;
        this.socketType = socketType;
        this.state = state;
    }
}
