/*
 * Stand-in for the maker's utility SDK WeakValueMap (not served by any registry), written from the
 * app's callers: a map whose values are held weakly; a collected value reads as absent.
 */
package com.bytedance.common.utility.collection;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeakValueMap<K, V> {
    private final HashMap<K, WeakReference<V>> mMap = new HashMap<>();

    public synchronized void put(K key, V value) {
        if (value == null) {
            mMap.remove(key);
        } else {
            mMap.put(key, new WeakReference<>(value));
        }
    }

    public synchronized V get(K key) {
        WeakReference<V> ref = mMap.get(key);
        V value = ref == null ? null : ref.get();
        if (ref != null && value == null) {
            mMap.remove(key);
        }
        return value;
    }

    public synchronized void remove(K key) {
        mMap.remove(key);
    }

    public synchronized void clear() {
        mMap.clear();
    }

    public synchronized int size() {
        for (Iterator<Map.Entry<K, WeakReference<V>>> it = mMap.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().get() == null) {
                it.remove();
            }
        }
        return mMap.size();
    }
}
