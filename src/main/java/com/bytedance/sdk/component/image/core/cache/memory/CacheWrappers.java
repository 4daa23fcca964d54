/*
 * Builds the in-memory ImageCache used for bitmaps and wraps it in a CallbackImageCache; both
 * methods use the one-argument wrapper constructor, so these wrappers have no listener and just
 * pass put and get through.
 */
package com.bytedance.sdk.component.image.core.cache.memory;

import com.bytedance.sdk.component.image.ImageCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * cache包装类
 */
public class CacheWrappers {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ImageCache createBitmapCache(int maxSize) {
        // When changeQuickRedirect supplies a patched version of this method, PatchProxy runs it
        // and that result replaces the body below.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, null, changeQuickRedirect, true, 20520, new Class[]{Integer.TYPE}, ImageCache.class)) {
            return (ImageCache) PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, null, changeQuickRedirect, true, 20520, new Class[]{Integer.TYPE}, ImageCache.class);
        }
        // maxSize is a byte budget, because LruBitmapCache weighs each entry by its bitmap bytes.
        return new CallbackImageCache(new LruBitmapCache(maxSize, Integer.MAX_VALUE));
    }

    public static ImageCache wrap(ImageCache cache) {
        if (PatchProxy.isSupport(new Object[]{cache}, null, changeQuickRedirect, true, 20521, new Class[]{ImageCache.class}, ImageCache.class)) {
            return (ImageCache) PatchProxy.accessDispatch(new Object[]{cache}, null, changeQuickRedirect, true, 20521, new Class[]{ImageCache.class}, ImageCache.class);
        }
        return new CallbackImageCache(cache);
    }
}
