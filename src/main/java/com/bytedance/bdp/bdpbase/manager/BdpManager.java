package com.bytedance.bdp.bdpbase.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime's service locator: the host and the runtime register one implementation per service
 * type, and code anywhere looks it up by that type (null while none is registered).
 */
public final class BdpManager {
    private static final BdpManager INSTANCE = new BdpManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private BdpManager() {
    }

    public static BdpManager getInst() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> serviceClass, T service) {
        services.put(serviceClass, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }

    /** No host in this app turns the runtime's debug mode on. */
    public boolean isDebugMode() {
        return false;
    }

}
