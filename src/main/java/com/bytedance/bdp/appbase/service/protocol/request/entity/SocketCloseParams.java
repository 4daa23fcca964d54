package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * How to close a socket task: close code (may be null) and reason.
 */
public final class SocketCloseParams {
    public Integer code;
    public final String reason;

    public SocketCloseParams(Integer code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
