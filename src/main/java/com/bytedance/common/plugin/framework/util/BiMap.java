/*
 * Keeps a key-to-value map and a value-to-key map side by side so that lookups work in both
 * directions. The mutators (put, putAll, remove and clear) change both maps together. The read
 * methods consult only the forward map, and keySet, values and entrySet return unmodifiable views,
 * so callers cannot change one map without the other. inverse() returns a second BiMap over the
 * same two map objects with their roles swapped, so a write through either view is seen by both.
 * Each method first asks PatchProxy whether a replacement is registered in changeQuickRedirect,
 * and if so returns whatever accessDispatch yields instead of running its own body.
 */
package com.bytedance.common.plugin.framework.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BiMap<K,V> implements Map<K,V> {
    /**
     * Static hook that every method passes to PatchProxy before running its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Forward map, the only map the read methods consult.
     */
    private Map<K,V> map;
    /**
     * Reverse map from value to key; outside the constructors it is written only by put, remove
     * and clear.
     */
    private Map<V,K> inverse;

    public BiMap() {
        this.map = new HashMap<>();
        this.inverse = new HashMap<>();
    }
    /**
     * Wraps two existing map objects directly, so the instance that inverse() builds shares
     * storage with this one.
     */
    private BiMap(Map<K,V> map, Map<V,K> inverse) {
        this.map = map;
        this.inverse = inverse;
    }

    public BiMap<V,K> inverse(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9046, new Class[0], BiMap.class)) {
            return (BiMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9046, new Class[0], BiMap.class);
        }
        // The result is a live view, not a snapshot: a put(v, k) on it writes this.inverse[v] = k
        // and this.map[k] = v, so the new pair is visible here at once.
        return new BiMap<>(this.inverse,this.map);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9047, new Class[0], Void.TYPE);
            return;
        }
        // Both maps are emptied together so that no reverse entry outlives its forward entry.
        this.map.clear();
        this.inverse.clear();
    }

    public boolean containsKey(Object k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, false, 9048, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, false, 9048, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        return this.map.containsKey(k);
    }

    public boolean containsValue(Object v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9049, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9049, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        return this.map.containsValue(v);
    }

    public Set<Entry<K, V>> entrySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9050, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9050, new Class[0], Set.class);
        }
        // The view is unmodifiable because a removal through the raw entry set would skip the
        // inverse map.
        return Collections.unmodifiableSet(this.map.entrySet());
    }

    public V get(Object k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, false, 9051, new Class[]{Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, false, 9051, new Class[]{Object.class}, Object.class);
        }
        return this.map.get(k);
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9052, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9052, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.map.isEmpty();
    }

    public Set<K> keySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9053, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9053, new Class[0], Set.class);
        }
        return Collections.unmodifiableSet(this.map.keySet());
    }

    public V put(K key, V value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 9054, new Class[]{Object.class, Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 9054, new Class[]{Object.class, Object.class}, Object.class);
        }
        // When the key already exists, the reverse entry for its old value is dropped first. For
        // example, with a->1 stored, put(a, 2) removes 1->a, writes a->2 and 2->a, and returns 1.
        if (this.map.containsKey(key)) {
            this.inverse.remove(this.map.get(key));
        }
        V previous = this.map.put(key, value);
        this.inverse.put(value, key);
        return previous;
    }

    public void putAll(Map<? extends K, ? extends V> t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 9055, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 9055, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Each entry goes through put so that the inverse map is updated too; entries are applied
        // in t's iteration order, and a later entry for the same key overwrites an earlier one.
        for (Entry<? extends K, ? extends V> entry : t.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public V remove(Object k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, false, 9056, new Class[]{Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, false, 9056, new Class[]{Object.class}, Object.class);
        } else if (this.map.containsKey(k)) {
            inverse.remove(map.get(k));
            return map.remove(k);
        } else {
            return null;
        }
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9057, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9057, new Class[0], Integer.TYPE)).intValue();
        }
        return this.map.size();
    }

    public Collection<V> values() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9058, new Class[0], Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9058, new Class[0], Collection.class);
        }
        return Collections.unmodifiableCollection(this.map.values());
    }
}
