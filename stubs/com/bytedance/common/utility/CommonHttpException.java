/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: a failed request of a NetworkClient, with the HTTP status (0 when none came back).
 */
package com.bytedance.common.utility;

import java.io.IOException;

public class CommonHttpException extends IOException {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
