/*
 * Maps keys to values that are held only weakly, so a value can be garbage collected while it is
 * still listed. Each value is wrapped in a WeakValue that remembers its key and is registered with
 * a shared ReferenceQueue. Every public method drains that queue through poll, which removes the
 * entries whose values were collected. Null keys and null values are never stored.
 */
package com.bytedance.article.common.impression;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeakValueMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each key to its wrapper; the map holds the wrapper strongly but the value only through
     * the wrapper's weak reference.
     */
    private final HashMap<K, WeakValue<K, V>> mMap = new HashMap<K, WeakValue<K, V>>();
    /**
     * The collector enqueues a WeakValue here after clearing its value, which is how poll learns
     * which keys to drop.
     */
    private final ReferenceQueue<V> mReferenceQueue = new ReferenceQueue<V>();

    private void poll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Void.TYPE);
            return;
        }
        WeakValue<K, V> wv;
        while ((wv = (WeakValue<K, V>) mReferenceQueue.poll()) != null) {
            // The identity check protects a newer entry: if put replaced the key with a new
            // wrapper, the queued old wrapper no longer matches and the new one stays.
            if (!mMap.isEmpty() && mMap.get(wv.mKey) == wv) {
                mMap.remove(wv.mKey);
            }
        }
    }

    public V get(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1045, new Class[]{Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1045, new Class[]{Object.class}, Object.class);
        }
        V v = null;
        poll();
        if (key == null) {
            return v;
        }

        // A wrapper found here can still return null if its value was collected after the poll
        // above but before being enqueued, so a null result means the key is absent or its value
        // is already gone.
        WeakValue<K, V> weak = mMap.get(key);
        if (weak != null) {
            v = weak.get();
        } else {
            return null;
        }
        return v;
    }

    public void put(K key, V value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 1046, new Class[]{Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 1046, new Class[]{Object.class, Object.class}, Void.TYPE);
            return;
        } else if (key == null || value == null) {
            return;
        } else {
            // The old wrapper is removed first, so if it is queued later it fails the identity
            // check in poll and cannot evict the new entry.
            mMap.remove(key);
            poll();

            // The new wrapper registers with the shared queue so its own collection is noticed
            // later.
            WeakValue<K, V> weak = new WeakValue<K, V>(key, value, mReferenceQueue);
            mMap.put(key, weak);
        }
    }

    public void remove(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1047, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1047, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        poll();
        if (key != null) {
            mMap.remove(key);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1048, new Class[0], Void.TYPE);
            return;
        }
        // Polling after clearing drains wrappers that are already queued; with the map empty,
        // poll's isEmpty check skips the lookup for each one.
        mMap.clear();
        poll();
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1049, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1049, new Class[0], Boolean.TYPE)).booleanValue();
        }
        poll();
        return mMap.isEmpty();
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1050, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1050, new Class[0], Integer.TYPE)).intValue();
        }
        // The count excludes entries whose wrappers were already queued; a value that is collected
        // but not yet enqueued is still counted.
        poll();
        return mMap.size();
    }

    /**
     * Keeps the key strongly so poll can find and remove the map entry after the value has been
     * collected.
     */
    static final class WeakValue<K, V> extends WeakReference<V> {
        final K mKey;

        public WeakValue(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.mKey = key;
        }
    }
}
