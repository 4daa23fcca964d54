package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * Hears whether one send or close on a socket task went through.
 */
public interface SocketCallback {
    void onSuccess();

    void onFail(String message);
}
