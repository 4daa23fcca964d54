package com.ss.android.common.download;

import android.content.Context;

import java.util.Map;

/**
 * The app's downloads: add a task, query and handle its state, and listen for its changes.
 */
public interface IDownload {
    long addDownloadTask(String url, String title, boolean allow_wifi_only, Context context, String eventTag,
                         Map<String, String> extras, boolean allow_system_downloader, boolean allow_lp,
                         boolean allow_all_network);

    void handleStatusClick(Context context, int event_type, long downloadId, String extra);

    DownloadShortInfo queryDownloadInfo(Context context, String filename);

    boolean isDownloadSuccessAndFileNotExist(Context context, DownloadShortInfo info);

    void handleAppInstalled(Context context, String pkg_name);

    String getFailedReson(Context context, long id);

    String getDownloadExtra(Context context, long id);

    void registerDownloadListener(Context context, Long downloadId, DownloadInfoChangeListener listener, String logTag,
                                  int displayPosition, String extra);

    void unregisterDownloadListener(Context context, Long downloadId, DownloadInfoChangeListener listener);

    void hideNotification(Context context, long downloadId);
}
