/*
 * Keeps host-to-address lists in a ConcurrentHashMap behind one lazily built instance, so threads
 * can store and look up entries without extra locking. A later put for the same host replaces the
 * earlier list.
 */
package com.bytedance.bdp;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存 DNS 解析结果的线程安全 map。
 */
public class DnsCache {

    private ConcurrentHashMap<String, CacheEntry> cache;

    private DnsCache() {
        cache = new ConcurrentHashMap<String, CacheEntry>();
    }

    public void putAddresses(String host, List<InetAddress> addresses) {
        CacheEntry entry = new CacheEntry(addresses, -1);
        cache.put(host, entry);
    }

    /**
     * Gives null for a host that was never stored, and also for a host stored with a null list;
     * containsHost tells these two cases apart.
     */
    public List<InetAddress> getAddresses(String host) {
        CacheEntry entry = cache.get(host);
        if (entry != null) {
            return entry.addresses;
        } else {
            return null;
        }
    }

    public boolean containsHost(String host) {
        return cache.containsKey(host);
    }

    static final class CacheEntry {
        List<InetAddress> addresses;

        CacheEntry(List<InetAddress> addresses, long expired) {
            this.addresses = addresses;
        }
    }

    /**
     * The instance is built only when this holder class is first initialised, and class
     * initialisation runs once, so the constructor runs once without explicit locking.
     */
    static class SingletonHolder {
        static DnsCache instance = new DnsCache();
    }

}
