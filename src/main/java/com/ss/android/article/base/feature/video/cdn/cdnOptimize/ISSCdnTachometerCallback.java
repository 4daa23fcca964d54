package com.ss.android.article.base.feature.video.cdn.cdnOptimize;

/**
 * Told when a CDN speed test finishes, and whether it succeeded.
 */
public interface ISSCdnTachometerCallback {
    void onTachometerFinish(boolean isSuccess);
}
