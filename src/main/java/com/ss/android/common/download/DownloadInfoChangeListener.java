package com.ss.android.common.download;

/**
 * Told of the progress of one download: its info, status and the byte counts.
 */
public interface DownloadInfoChangeListener {
    void downloadInfoChange(DownloadShortInfo info, int status, long total, long cur, long extra);

    void setDownloadId(long id);
}
