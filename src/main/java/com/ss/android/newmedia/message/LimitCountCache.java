/*
 * Keeps a bounded key-value map whose running size, the sum of sizeOf per entry (1 by default), is
 * held at or below maxSize by evicting the oldest inserted entries first. The backing
 * LinkedHashMap has access ordering off, so reads never reorder entries, and replacing a value
 * leaves the key where it was first inserted. get, put and remove keep the size total in step with
 * the map through safeSizeOf, and get and put then call trimToSize. Subclasses can override
 * create, sizeOf and entryEvicted, and those hooks run while the cache's monitor is held, because
 * all their callers are synchronized.
 */
package com.ss.android.newmedia.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class LimitCountCache<K, V> {
    /**
     * Each method hands this field to a PatchProxy check; when the check reports support, the
     * method returns the dispatched result and leaves the cache state untouched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private final LinkedHashMap<K, V> map;
    private int maxSize;
    private int missCount;
    private int putCount;
    /**
     * Running sum of sizeOf over the current entries; it equals the entry count only while sizeOf
     * keeps its default.
     */
    private int size;

    public LimitCountCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // Initial capacity 0, load factor 0.75 and accessOrder false make iteration follow
        // insertion order, which trimToSize relies on to find the oldest entry.
        this.map = new LinkedHashMap(0, 0.75f, false);
    }

    public final synchronized V get(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 49942, new Class[]{Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 49942, new Class[]{Object.class}, Object.class);
        } else if (key == null) {
            throw new NullPointerException("key == null");
        } else {
            V value = this.map.get(key);
            // A hit only increments hitCount; with insertion ordering it does not protect the
            // entry from eviction.
            if (value != null) {
                this.hitCount++;
                return value;
            } else {
                this.missCount++;
                // On a miss the create hook may supply a value. Its default returns null, so a
                // miss then returns null and stores nothing. A created value is inserted, counted,
                // and may at once push older entries out.
                V createdValue = create(key);
                if (createdValue != null) {
                    this.createCount++;
                    this.size += safeSizeOf(key, createdValue);
                    this.map.put(key, createdValue);
                    trimToSize(this.maxSize);
                }
                return createdValue;
            }
        }
    }

    public final synchronized V put(K key, V value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 49943, new Class[]{Object.class, Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 49943, new Class[]{Object.class, Object.class}, Object.class);
        } else if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        } else {
            this.putCount++;
            // Size is added before the map put and the old value's size subtracted after it, so
            // replacing a key whose sizeOf is 1 takes size from 3 to 4 and back to 3.
            this.size += safeSizeOf(key, value);
            V previous = this.map.put(key, value);
            if (previous != null) {
                this.size -= safeSizeOf(key, previous);
            }
            // Trimming runs on every put, even a replacement: with maxSize 3 and keys a, b, c
            // inserted in that order, putting d raises size to 4 and evicts a.
            trimToSize(this.maxSize);
            return previous;
        }
    }

    private void trimToSize(int maxSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, 49944, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, 49944, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each pass removes the first entry in iteration order, the oldest insertion, lowers size
        // and then calls entryEvicted, until size fits or the map is empty.
        while (this.size > maxSize && !this.map.isEmpty()) {
            Map.Entry<K, V> toEvict = (Map.Entry) this.map.entrySet().iterator().next();
            if (toEvict == null) {
                break;
            }
            K key = toEvict.getKey();
            V value = toEvict.getValue();
            this.map.remove(key);
            this.size -= safeSizeOf(key, value);
            this.evictionCount++;
            entryEvicted(key, value);
        }
        // After trimming, a negative size or a non-zero size with an empty map means sizeOf gave
        // different answers for the same entry when it was added and when it was removed.
        if (this.size < 0 || (this.map.isEmpty() && this.size != 0)) {
            throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
        }
    }

    public final synchronized V remove(K key) {
        V previous;
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 49945, new Class[]{Object.class}, Object.class)) {
            previous = (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 49945, new Class[]{Object.class}, Object.class);
        } else if (key == null) {
            throw new NullPointerException("key == null");
        } else {
            // An explicit removal adjusts size but is not counted as an eviction and does not call
            // entryEvicted.
            previous = this.map.remove(key);
            if (previous != null) {
                this.size -= safeSizeOf(key, previous);
            }
        }
        return previous;
    }

    public void entryEvicted(K k, V v) {
    }

    public V create(K k) {
        return null;
    }

    private int safeSizeOf(K key, V value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 49946, new Class[]{Object.class, Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 49946, new Class[]{Object.class, Object.class}, Integer.TYPE)).intValue();
        }
        // Wraps sizeOf so that a negative weight, which would corrupt the running total, raises
        // IllegalStateException naming the entry.
        int result = sizeOf(key, value);
        if (result >= 0) {
            return result;
        }
        throw new IllegalStateException("Negative size: " + key + "=" + value);
    }

    public int sizeOf(K k, V v) {
        // A weight of one per entry makes size the entry count and maxSize the maximum number of
        // entries.
        return 1;
    }

    public final synchronized void evictAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49947, new Class[0], Void.TYPE);
        } else {
            // A limit of -1 lies below every valid size, including 0, so the loop evicts every
            // entry and calls entryEvicted for each one.
            trimToSize(-1);
        }
    }

    public final synchronized int size() {
        return this.size;
    }

    public final synchronized int maxSize() {
        return this.maxSize;
    }

    public final synchronized int hitCount() {
        return this.hitCount;
    }

    public final synchronized int missCount() {
        return this.missCount;
    }

    public final synchronized int createCount() {
        return this.createCount;
    }

    public final synchronized int putCount() {
        return this.putCount;
    }

    public final synchronized int evictionCount() {
        return this.evictionCount;
    }

    public final synchronized Map<K, V> snapshot() {
        Map linkedHashMap;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49948, new Class[0], Map.class)) {
            linkedHashMap = (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49948, new Class[0], Map.class);
        } else {
            // A copy made under the lock, in insertion order, so callers can iterate it without
            // holding the cache's monitor.
            linkedHashMap = new LinkedHashMap(this.map);
        }
        return linkedHashMap;
    }

    @Override
    public final synchronized String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49949, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49949, new Class[0], String.class);
        }
        int integer;
        // The hit rate is a whole-number percentage truncated by integer division: 3 hits and 1
        // miss give 300 / 4 = 75. With no accesses it is reported as 0 so that nothing is divided
        // by zero.
        int accesses = this.hitCount + this.missCount;
        if (accesses != 0) {
            integer = (this.hitCount * 100) / accesses;
        } else {
            integer = 0;
        }
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", new Object[]{Integer.valueOf(this.maxSize), Integer.valueOf(this.hitCount), Integer.valueOf(this.missCount), Integer.valueOf(integer)});
    }
}
