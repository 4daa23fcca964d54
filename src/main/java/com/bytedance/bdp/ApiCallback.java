package com.bytedance.bdp;

/**
 * Receives the outcome of a host operation as a code and a message; an implementation overrides
 * onResult or onError (each hands on to the other).
 */
public interface ApiCallback {
    default void onResult(int code, String message) {
        onError(code, message);
    }

    default void onError(int code, String message) {
        onResult(code, message);
    }
}
