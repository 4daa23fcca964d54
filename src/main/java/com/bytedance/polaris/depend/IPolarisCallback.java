package com.bytedance.polaris.depend;

/** Result of one Polaris request, delivered on the main thread. */
public interface IPolarisCallback<T> {
    void onSuccess(T data);

    void onFailed(int errCode, String errMsg);
}
