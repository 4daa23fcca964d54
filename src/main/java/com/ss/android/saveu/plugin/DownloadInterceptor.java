package com.ss.android.saveu.plugin;

/**
 * Asked before a download runs: true skips it.
 */
public interface DownloadInterceptor {
    boolean intercept();
}
