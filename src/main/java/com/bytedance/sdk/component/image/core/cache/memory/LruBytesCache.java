/*
 * Keeps raw byte arrays in memory under string keys, evicting the least recently used entries once
 * their combined length exceeds maxSize bytes. PoolWrappers creates it as the component's
 * BitmapPool, and put and get guard and forward to the inner Android LruCache.
 */
package com.bytedance.sdk.component.image.core.cache.memory;

import android.util.LruCache;

import com.bytedance.sdk.component.image.BitmapPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 字节数组缓存
 */
public class LruBytesCache implements BitmapPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LruCache<String, byte[]> cache;
    private int size;
    private int maxSize;
    private int maxCount;

    public LruBytesCache(int maxSize, int maxCount) {
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        // Each entry weighs its array length, so with maxSize 1000, storing a 600-byte array and
        // then a 500-byte one brings the total to 1100 and evicts the 600-byte entry.
        this.cache = new LruCache<String, byte[]>(maxSize) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int sizeOf(String key, byte[] value) {
                return sizeOfBytes(key, value);
            }

            public int sizeOfBytes(String key, byte[] value) {
                // value is never null here, because put rejects null arrays before they reach the
                // cache.
                return value.length;
            }
        };
    }

    @Override
    public boolean put(String key, byte[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 20526, new Class[]{String.class, byte[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 20526, new Class[]{String.class, byte[].class}, Boolean.TYPE)).booleanValue();
        }
        // Android's LruCache throws on null keys or values, so the caller gets false instead.
        if (key == null || value == null) {
            return false;
        }
        this.cache.put(key, value);
        return true;
    }

    @Override
    public byte[] get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 20527, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 20527, new Class[]{String.class}, byte[].class);
        }
        // Returns null on a miss; a hit makes the entry the most recently used.
        return this.cache.get(key);
    }
}
