/*
 * Creates the in-memory byte-array store as an LruBytesCache whose capacity is maxSize bytes of
 * array data, with the entry-count limit set to Integer.MAX_VALUE.
 */
package com.bytedance.sdk.component.image.core.cache.memory;

import com.bytedance.sdk.component.image.BitmapPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 字节数组缓存工厂类
 */
public class PoolWrappers {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BitmapPool createBytesPool(int maxSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, null, changeQuickRedirect, true, 20530, new Class[]{Integer.TYPE}, BitmapPool.class)) {
            return (BitmapPool) PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, null, changeQuickRedirect, true, 20530, new Class[]{Integer.TYPE}, BitmapPool.class);
        }
        return new LruBytesCache(maxSize, Integer.MAX_VALUE);
    }
}
