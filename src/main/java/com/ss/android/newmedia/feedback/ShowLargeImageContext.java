package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;

/**
 * Shows a feedback message's picture full size; the thumbnail bitmap, when there is one, shows
 * while the large one loads.
 */
public interface ShowLargeImageContext {
    void showLargeImage(String url, String key, Bitmap bm);
}
