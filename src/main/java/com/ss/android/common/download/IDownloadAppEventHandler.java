package com.ss.android.common.download;

/**
 * Told by the download module when a download of an app finished.
 */
public interface IDownloadAppEventHandler {
    void onDownloadFinish(String downloadId, String packageName);
}
