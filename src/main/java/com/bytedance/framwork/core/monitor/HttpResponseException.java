package com.bytedance.framwork.core.monitor;

import java.io.IOException;

/**
 * A monitor upload answered with a status outside 2xx.
 */
public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
