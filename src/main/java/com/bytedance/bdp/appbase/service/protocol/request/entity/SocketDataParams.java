package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * What to send on a socket task: text, or bytes when there is no text.
 */
public final class SocketDataParams {
    public final String data;
    public final byte[] byteData;

    public SocketDataParams(String data, byte[] byteData) {
        this.data = data;
        this.byteData = byteData;
    }
}
