package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * Hears an upload task: its progress, then either the server's answer (status code and body text),
 * or the failure.
 */
public interface NetCallback {
    void onProgress(int taskId, int progress, long sent, long total);

    void onSuccess(int taskId, int statusCode, String data);

    void onFail(int taskId, String message);
}
