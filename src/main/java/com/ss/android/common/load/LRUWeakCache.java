package com.ss.android.common.load;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the last maxSize values strongly (least recently used dropped first) and older ones
 * weakly, so those stay readable until the collector takes them.
 */
public class LRUWeakCache<K, V> {
    private final int mMaxSize;
    private final LinkedHashMap<K, V> mStrong;
    private final Map<K, WeakReference<V>> mWeak = new java.util.HashMap<>();

    public LRUWeakCache() {
        this(16);
    }

    public LRUWeakCache(int maxSize) {
        mMaxSize = Math.max(1, maxSize);
        mStrong = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                if (size() > mMaxSize) {
                    mWeak.put(eldest.getKey(), new WeakReference<>(eldest.getValue()));
                    return true;
                }
                return false;
            }
        };
    }

    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        mWeak.remove(key);
        mStrong.put(key, value);
    }

    public synchronized V get(K key) {
        V value = mStrong.get(key);
        if (value != null) {
            return value;
        }
        WeakReference<V> ref = mWeak.get(key);
        value = ref == null ? null : ref.get();
        if (ref != null && value == null) {
            mWeak.remove(key);
        }
        return value;
    }
}
