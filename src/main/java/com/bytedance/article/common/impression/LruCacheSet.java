/*
 * Uses LruCache as a bounded set: each element is stored as a key mapped to one shared
 * placeholder. Because LruCache's default sizeOf counts each entry as 1, maxSize is the number of
 * elements kept before the least recently used one is evicted.
 */
package com.bytedance.article.common.impression;

import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LruCacheSet<K> extends LruCache<K, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One object shared by every key; only whether a key is present matters.
     */
    private static final Object sValue = new Object();

    /**
     * Constructor
     *
     * @param maxSize Max Size
     */
    public LruCacheSet(int maxSize) {
        super(maxSize);
    }

    /**
     * Adding an element that is already present stores the same placeholder again and marks it as
     * most recently used.
     */
    public void add(K element) {
        if (PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, 1039, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, 1039, new Class[]{Object.class}, Void.TYPE);
        } else {
            put(element, sValue);
        }
    }
}
