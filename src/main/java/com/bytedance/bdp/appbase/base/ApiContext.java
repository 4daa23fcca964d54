package com.bytedance.bdp.appbase.base;

/**
 * Context of a running app: gives its services by type.
 */
public interface ApiContext {
    <T> T getService(Class<T> serviceClass);

    default <T> T getService2(Class<T> serviceClass) {
        return getService(serviceClass);
    }
}
