package com.ss.android.article.base.feature.video.base;

import android.content.Context;
import android.content.Intent;

/**
 * Told of a video player's state changes: start, pause, buffering, errors, completion and
 * network changes.
 */
public interface ITTVideoStatusListener {
    void onPrepared();

    void onRenderStart();

    void onStart();

    void onPause();

    void onBufferStart();

    void onBufferEnd();

    void onPlayComplete();

    void onError(int code, String description);

    void onNetReceive(Context context, Intent intent);
}
