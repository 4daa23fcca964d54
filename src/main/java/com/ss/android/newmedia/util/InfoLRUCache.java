/*
 * A size-bounded map that drops the least recently used entry once it holds more than mMaxSize
 * entries. The true access-order flag passed to LinkedHashMap moves each read or written entry to
 * the end, and removeEldestEntry, consulted after each insertion, evicts the head once size
 * exceeds the limit.
 */
package com.ss.android.newmedia.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class InfoLRUCache<K, T> extends LinkedHashMap<K, T>{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 6166255753998387313L;
    final int mMaxSize;

    public InfoLRUCache(int maxSize, int initialSize) {
        super(initialSize, 0.75F, true);
        mMaxSize = maxSize;
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, T> eldest) {
        if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, 50560, new Class[]{Map.Entry.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, 50560, new Class[]{Map.Entry.class}, Boolean.TYPE)).booleanValue();
        }
        return size() > mMaxSize;
    }
}
