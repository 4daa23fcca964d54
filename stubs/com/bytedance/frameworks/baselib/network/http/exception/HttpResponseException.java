/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: an answer whose HTTP status is not 2xx.
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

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
