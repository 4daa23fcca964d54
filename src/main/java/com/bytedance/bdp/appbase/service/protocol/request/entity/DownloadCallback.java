package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * Hears a download task: its progress, then either the saved file with the response's status code,
 * or the failure.
 */
public interface DownloadCallback {
    void onProgress(int taskId, int progress, long written, long total);

    void onSuccess(int taskId, int statusCode, String filePath);

    void onFail(int taskId, String message);
}
