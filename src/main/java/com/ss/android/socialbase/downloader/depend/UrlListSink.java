package com.ss.android.socialbase.downloader.depend;

import java.util.List;

/**
 * Takes a download's URL list and tells whether one was given (FlaggedUrlListBase keeps only
 * that flag).
 */
public interface UrlListSink {
    boolean hasUrls();

    void setUrls(List<String> urls);
}
