/*
 * Stand-in for the maker's decoupling framework (not served by any registry), written from the
 * app's callers: a registry of service implementations by interface, so modules find each other
 * without naming each other's classes.
 */
package com.bytedance.frameworks.runtime.decouplingframework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        if (type != null && service != null) {
            sServices.put(type, service);
        }
    }

    /** Removes the service only when it is the one registered. */
    public static <T> void unRegisterService(Class<T> type, T service) {
        if (type != null && service != null) {
            sServices.remove(type, service);
        }
    }

    /** The registered implementation, or null when the module is not there. */
    public static <T> T getService(Class<T> type) {
        return type == null ? null : type.cast(sServices.get(type));
    }
}
