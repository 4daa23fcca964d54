/*
 * Holds decoded bitmaps in memory under string keys with least-recently-used eviction, bounded by
 * their total size in bytes rather than by entry count. The inner LruCache asks sizeOf for each
 * entry, which routes to getBitmapSize, and whenever a put pushes the summed bytes above maxSize
 * the least recently accessed entries are dropped.
 */
package com.bytedance.sdk.component.image.core.cache.memory;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.bytedance.sdk.component.image.ImageCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 实现简单的内存缓存
 */
public class LruBitmapCache implements ImageCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LruCache<String, Bitmap> cache;
    private int size;
    private int maxSize;
    private int maxCount;

    public LruBitmapCache(int maxSize, int maxCount) {
        this.maxSize = maxSize;
        this.maxCount = maxCount;

        // With sizeOf overridden below, capacity is counted in bytes: a maxSize of 8000000 holds
        // two 1000x1000 ARGB_8888 bitmaps of 4000000 bytes each, and adding a third evicts the
        // least recently used.
        this.cache = new LruCache<String, Bitmap>(maxSize) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            public int sizeOfBitmap(String key, Bitmap value) {
                if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 20525, new Class[]{String.class, Bitmap.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 20525, new Class[]{String.class, Bitmap.class}, Integer.TYPE)).intValue();
                }
                return LruBitmapCache.getBitmapSize(value);
            }
        };
    }

    @Override
    public boolean put(String key, Bitmap value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 20522, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 20522, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)).booleanValue();
        }
        // Android's LruCache throws on a null key or value, so nulls are refused here and reported
        // as false.
        if (key == null || value == null) {
            return false;
        }
        // Replaces any entry already under this key and may evict older entries to stay within
        // maxSize.
        this.cache.put(key, value);
        return true;
    }

    @Override
    public Bitmap get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 20523, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 20523, new Class[]{String.class}, Bitmap.class);
        }
        return this.cache.get(key);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 20524, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 20524, new Class[]{Bitmap.class}, Integer.TYPE)).intValue();
        } else if (bitmap == null) {
            return 0;
        } else {
            // From API 19 the allocation size is used, which can exceed the visible pixel bytes
            // when the bitmap reuses a larger buffer; older levels fall back to getByteCount, then
            // to row bytes times height.
            if (Build.VERSION.SDK_INT >= 19) {
                return bitmap.getAllocationByteCount();
            }
            if (Build.VERSION.SDK_INT >= 12) {
                return bitmap.getByteCount();
            }
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
