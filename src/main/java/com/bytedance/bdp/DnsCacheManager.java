package com.bytedance.bdp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses that the HTTP DNS lookup resolved (HttpDnsResolver), by host name, for the life of the
 * process.
 */
public class DnsCacheManager {
    private final Map<String, List<InetAddress>> addresses = new ConcurrentHashMap<>();

    private DnsCacheManager() {
    }

    /** A copy of the host's cached addresses; null while none is cached. */
    public List<InetAddress> getHostAddressList(String host) {
        List<InetAddress> list = addresses.get(host);
        return list == null ? null : new ArrayList<>(list);
    }

    public void putHostAddressList(String host, List<InetAddress> list) {
        addresses.put(host, new ArrayList<>(list));
    }

    public static final class Holder {
        public static final DnsCacheManager INSTANCE = new DnsCacheManager();
    }
}
