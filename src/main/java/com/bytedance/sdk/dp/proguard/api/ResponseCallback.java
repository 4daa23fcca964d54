package com.bytedance.sdk.dp.proguard.api;

/**
 * How an API call ends: its parsed response, or an error code and message (with the response
 * when one was parsed).
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(int code, String msg, T response);
}
