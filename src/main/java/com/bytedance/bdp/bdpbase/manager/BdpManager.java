package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.BdpApp;
import com.bytedance.bdp.BdpService;
import com.bytedance.bdp.ServicePluginLoader;

import java.util.ArrayList;
import java.util.List;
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

    /** The registered services that are BdpApps (the kinds of app that Bdp opens). */
    public List<BdpApp> getAllBdpApps() {
        return allOf(BdpApp.class);
    }

    public List<BdpService> getAllBdpService() {
        return allOf(BdpService.class);
    }

    private <T> List<T> allOf(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object service : services.values()) {
            if (type.isInstance(service)) {
                found.add(type.cast(service));
            }
        }
        return found;
    }

    /** Loads the runtime's hotfix plug-ins (once). */
    public void checkHotfix() {
        ServicePluginLoader.INSTANCE.initPlugins();
    }

    /** No host in this app turns the runtime's debug mode on. */
    public boolean isDebugMode() {
        return false;
    }

}
