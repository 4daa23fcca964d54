package com.bytedance.sdk.component.image.core.cache;

import android.graphics.Bitmap;

/**
 * Told about each put into and get from an image cache (whether it was stored, what was found).
 */
public interface CacheListener {
    void onPut(String key, boolean stored);

    void onGet(String key, Bitmap bitmap);
}
