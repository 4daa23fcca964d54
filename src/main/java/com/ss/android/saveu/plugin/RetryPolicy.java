package com.ss.android.saveu.plugin;

/**
 * How often a failed download is tried again: retry() counts an attempt and throws once none
 * are left.
 */
public interface RetryPolicy {
    int getCurrentRetryCount();

    void retry() throws DownloadRetryException;
}
