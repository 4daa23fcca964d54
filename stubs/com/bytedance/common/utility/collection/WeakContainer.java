/*
 * Stand-in for the maker's utility SDK WeakContainer (not served by any registry), written from the
 * app's callers: a set of listeners held weakly; iteration skips those already collected.
 */
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> mMap = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            mMap.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            mMap.remove(item);
        }
    }

    public synchronized boolean contains(T item) {
        return item != null && mMap.containsKey(item);
    }

    public synchronized boolean isEmpty() {
        return mMap.isEmpty();
    }

    public synchronized int size() {
        return mMap.size();
    }

    /** Takes one live item out of the container (it serves as a pool), or null when none is left. */
    public synchronized T peek() {
        for (Iterator<T> it = mMap.keySet().iterator(); it.hasNext(); ) {
            T item = it.next();
            if (item != null) {
                it.remove();
                return item;
            }
        }
        return null;
    }

    public synchronized void clear() {
        mMap.clear();
    }

    /** Iterates over a snapshot, so a listener may remove itself while being called. */
    @Override
    public synchronized Iterator<T> iterator() {
        List<T> items = new ArrayList<>();
        for (T item : mMap.keySet()) {
            if (item != null) {
                items.add(item);
            }
        }
        return items.iterator();
    }
}
