package com.ss.android.common.download;

/**
 * Told how a download it watches goes: status 1 while it runs, 2 while paused, 3 once it ended
 * (info.status then says how), with the bytes so far, the bytes when watching began and the
 * total.
 */
public interface DownloadInfoChangeListener {
    void downloadInfoChange(DownloadShortInfo info, int status, long currentBytes, long startBytes, long totalBytes);

    void setDownloadId(long downloadId);
}
