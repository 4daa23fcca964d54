/*
 * Receives download progress for an ad: active and paused report a percent with the short info,
 * while failed, finished and installed pass only the info, and onIdle takes nothing.
 */
package com.ss.android.article.base.feature.download.model;

import com.ss.android.common.download.DownloadShortInfo;

public interface AdDownloadStatusChangeListener {
    void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent);

    void onDownloadFailed(DownloadShortInfo downloadShortInfo);

    void onDownloadFinished(DownloadShortInfo downloadShortInfo);

    void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent);

    void onIdle();

    void onInstalled(DownloadShortInfo downloadShortInfo);
}
