/*
 * Decorates another ImageCache so each put and get can also be reported to an optional
 * CacheListener. The wrapped cache does all the storing; this class forwards the call, notifies
 * the listener, and returns the wrapped result unchanged.
 */
package com.bytedance.sdk.component.image.core.cache.memory;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.ImageCache;
import com.bytedance.sdk.component.image.core.cache.CacheListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可监听缓存命中的bitmap缓存
 */
public class CallbackImageCache implements ImageCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ImageCache cache;
    /**
     * May be null, and then every notification is skipped.
     */
    private final CacheListener listener;

    public CallbackImageCache(ImageCache cache) {
        this(cache, null);
    }

    public CallbackImageCache(ImageCache cache, CacheListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 20528, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 20528, new Class[]{String.class, Bitmap.class}, Boolean.TYPE)).booleanValue();
        }
        // The listener learns whether the store succeeded, e.g. false from LruBitmapCache when the
        // key or bitmap is null.
        boolean ok = this.cache.put(key, bitmap);
        if (this.listener != null) {
            this.listener.onPut(key, ok);
        }
        return ok;
    }

    @Override
    public Bitmap get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 20529, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 20529, new Class[]{String.class}, Bitmap.class);
        }
        // A null result is still passed to onGet, so the listener sees misses as well as hits.
        Bitmap bitmap = this.cache.get(key);
        if (this.listener != null) {
            this.listener.onGet(key, bitmap);
        }
        return bitmap;
    }
}
