/*
 * Contract for a server call's result: one success value, or an error code with a message and a
 * data object.
 */
package com.ss.android.account.v2.model;

/**
 * 与服务器交互回调
 */
public interface Callback<T> {

    void onSuccess(T response);

    void onError(int code, String errMsg, Object data);
}
