package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * The answer to a socket task request: the new task's id and its socket type.
 */
public final class SocketResponse {
    public final int socketTaskId;
    public final String socketType;

    public SocketResponse(int socketTaskId, String socketType) {
        this.socketTaskId = socketTaskId;
        this.socketType = socketType;
    }
}
