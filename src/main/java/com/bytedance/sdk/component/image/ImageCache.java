package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;

/**
 * A memory cache of decoded images by key.
 */
public interface ImageCache {
    boolean put(String key, Bitmap bitmap);

    Bitmap get(String key);
}
