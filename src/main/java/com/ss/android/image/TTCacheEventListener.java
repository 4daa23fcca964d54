package com.ss.android.image;

import com.bytedance.common.utility.Logger;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;

/**
 * Listens to the image disk cache: logs its read and write failures and evictions.
 */
public class TTCacheEventListener implements CacheEventListener {
    private static final String TAG = "TTCacheEventListener";
    private static final TTCacheEventListener sInstance = new TTCacheEventListener();

    public static TTCacheEventListener getInstance() {
        return sInstance;
    }

    @Override
    public void onHit(CacheEvent cacheEvent) {
    }

    @Override
    public void onMiss(CacheEvent cacheEvent) {
    }

    @Override
    public void onWriteAttempt(CacheEvent cacheEvent) {
    }

    @Override
    public void onWriteSuccess(CacheEvent cacheEvent) {
    }

    @Override
    public void onReadException(CacheEvent cacheEvent) {
        Logger.w(TAG, "read failed: " + cacheEvent.getResourceId(), cacheEvent.getException());
    }

    @Override
    public void onWriteException(CacheEvent cacheEvent) {
        Logger.w(TAG, "write failed: " + cacheEvent.getResourceId(), cacheEvent.getException());
    }

    @Override
    public void onEviction(CacheEvent cacheEvent) {
        Logger.d(TAG, "evicted " + cacheEvent.getResourceId() + " (" + cacheEvent.getEvictionReason() + ")");
    }

    @Override
    public void onCleared() {
        Logger.d(TAG, "cache cleared");
    }
}
