package com.bytedance.common.plugin.framework.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map keyed by a pair of keys.
 */
public class DoubleKeyValueMap<K1, K2, V> {
    private final Map<K1, Map<K2, V>> mMap = new HashMap<>();

    public synchronized boolean containsKey(K1 key1, K2 key2) {
        Map<K2, V> inner = mMap.get(key1);
        return inner != null && inner.containsKey(key2);
    }

    public synchronized V get(K1 key1, K2 key2) {
        Map<K2, V> inner = mMap.get(key1);
        return inner == null ? null : inner.get(key2);
    }
}
