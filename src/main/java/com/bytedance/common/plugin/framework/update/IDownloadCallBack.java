/*
 * Receives status changes, progress and the saved size and ETag from Downloader, each keyed by
 * package name.
 */
package com.bytedance.common.plugin.framework.update;

public interface IDownloadCallBack {
    void updateProgress(String packageName, int downloaded, int totalSize);

    void saveDownloadInfo(String packageName, int totalSize, String eTag);

    void notifyDownloadStatus(String packageName, DownloadStatus status);
}
