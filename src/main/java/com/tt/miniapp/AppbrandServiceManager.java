package com.tt.miniapp;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The running mini app's services (managers such as the game's anti-addiction and more-games ones):
 * one of each class, made on first use with the app as its argument.
 */
public class AppbrandServiceManager {
    /** A service of the running mini app. */
    public abstract static class ServiceBase {
        protected final AppbrandApplicationImpl mApp;

        protected ServiceBase(AppbrandApplicationImpl app) {
            this.mApp = app;
        }
    }

    private final AppbrandApplicationImpl app;
    private final Map<Class<?>, Object> services = new HashMap<>();

    AppbrandServiceManager(AppbrandApplicationImpl app) {
        this.app = app;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                Constructor<T> constructor = serviceClass.getDeclaredConstructor(AppbrandApplicationImpl.class);
                constructor.setAccessible(true);
                service = constructor.newInstance(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no service " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return (T) service;
    }
}
