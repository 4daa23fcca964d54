package com.ss.android.article.base.feature.predownload;

import java.util.List;

/** Told whether apps may be downloaded ahead of time, and which ones the server offers. */
public interface PreDownloadCallback {
    void onPreDownloadDisable();

    void onGetResponse(List<PreDownloadItem> items);
}
