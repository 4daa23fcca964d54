/*
 * Notified by the CDN speed-test task when it ends, with its success flag.
 */
package com.ss.android.video.assistant.cdn.cdnOptimize;

/**
 * CDN加速测速回调接口
 *
 */
public interface ISSCdnTachometerCallback {
    void onTachometerFinish(boolean success);
}
