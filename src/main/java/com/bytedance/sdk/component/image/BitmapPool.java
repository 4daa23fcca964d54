package com.bytedance.sdk.component.image;

/**
 * A memory cache of encoded image bytes by key.
 */
public interface BitmapPool {
    boolean put(String key, byte[] bytes);

    byte[] get(String key);
}
