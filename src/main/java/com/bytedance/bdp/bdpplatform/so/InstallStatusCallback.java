package com.bytedance.bdp.bdpplatform.so;

/** Progress and outcome of installing the runtime's native libraries. */
public interface InstallStatusCallback {
    void onProgress(int current, int total);

    void onSuccess(int code);

    void onFailed(int code, String msg);
}
