package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * Hears each state change of a socket task (open, message, close, failure) for as long as it lives.
 */
public interface SocketConnectCallback {
    void onStateChanged(SocketTaskState state);
}
