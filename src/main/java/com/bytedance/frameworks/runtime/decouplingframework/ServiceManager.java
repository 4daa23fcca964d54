/*
 * Keeps one service instance per interface Class, either registered directly or built lazily from
 * a registered ServiceCreator, plus a separate table of services stored under a String subKey.
 * getService(key) first reads sServices without a lock. On a miss it locks that map, runs the
 * creator once, stores the result and drops the creator, so later calls hit the cached instance. A
 * null or empty subKey routes to the plain table. Other subKeys use gServices, which the
 * synchronized methods and the synchronized block guard with the class lock.
 */
package com.bytedance.frameworks.runtime.decouplingframework;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    /**
     * When a Robust patch is installed, the isSupport check at the top of each method hands the
     * call to the patch and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //缓存按subKey注册的service
    private static HashMap<Class, HashMap<String, ?>> gServices;

    /**
     * Holds instances keyed by interface Class. ConcurrentHashMap allows the lock-free first read
     * in getService and rejects null keys and values.
     */
    private final static ConcurrentHashMap<Class, Object> sServices = new ConcurrentHashMap<>();

    /**
     * Holds creators that have not yet been used; getService removes each one once its service is
     * built and stored.
     */
    private final static ConcurrentHashMap<Class, ServiceCreator<?>> sServiceCreators = new ConcurrentHashMap<>();

    /**
     * 如果service已经注册并创建完毕，则返回。
     * 如果没有创建，则按照注册的creator进行创建并返回
     * 如果没有注册，则返回null空引用。
     */
    public static <T> T getService(Class<T> key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 12720, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 12720, new Class[]{Class.class}, Object.class);
        }
        Object service = sServices.get(key);
        if (service == null) {
            synchronized (sServices) {
                // The second read inside the lock stops two threads that both missed from running
                // one creator twice. Example: A and B both miss; A creates and stores the service,
                // then B re-reads and gets A's instance.
                service = sServices.get(key);
                if (service == null) {
                    ServiceCreator<?> creator = sServiceCreators.get(key);
                    if (creator != null) {
                        service = creator.create();
                        // If create() returns null, this put throws NullPointerException because
                        // ConcurrentHashMap rejects null values, and the creator stays registered.
                        sServices.put(key, service);
                        sServiceCreators.remove(key);
                    }
                }
            }
        }
        // Null when neither an instance nor a creator was registered for key.
        return (T) service;
    }

    //同一个接口可以按不同的subKey注册不同的service

    /**
     * 如果没有找到对应的service，则返回null
     */
    public static <T> T getService(Class<T> key, String subKey) {
        if (PatchProxy.isSupport(new Object[]{key, subKey}, null, changeQuickRedirect, true, 12721, new Class[]{Class.class, String.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, subKey}, null, changeQuickRedirect, true, 12721, new Class[]{Class.class, String.class}, Object.class);
        }
        // A null or empty subKey falls back to the plain table, so getService(I, "") behaves like
        // getService(I).
        if (subKey == null || "".equals(subKey)) {
            return getService(key);
        } else {
            // This is the same class lock that the static synchronized subKey register and
            // unregister methods hold.
            synchronized (ServiceManager.class) {
                if (gServices == null || !gServices.containsKey(key)) {
                    return null;
                }
                HashMap<String, ?> services = gServices.get(key);
                if (services == null || services.size() == 0) {
                    return null;
                }
                T service = (T) services.get(subKey);
                return service;
            }
        }
    }

    public static <T> void registerService(Class<T> key, T service) {
        if (PatchProxy.isSupport(new Object[]{key, service}, null, changeQuickRedirect, true, 12722, new Class[]{Class.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, service}, null, changeQuickRedirect, true, 12722, new Class[]{Class.class, Object.class}, Void.TYPE);
        } else {
            // Replaces any earlier instance for key. A pending creator is not removed, but
            // getService checks sServices first, so that creator stays unused while this instance
            // is present.
            sServices.put(key, service);
        }
    }

    public static <T> void registerService(Class<T> key, ServiceCreator<T> creator) {
        if (PatchProxy.isSupport(new Object[]{key, creator}, null, changeQuickRedirect, true, 12723, new Class[]{Class.class, ServiceCreator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, creator}, null, changeQuickRedirect, true, 12723, new Class[]{Class.class, ServiceCreator.class}, Void.TYPE);
        } else {
            // A creator registered after the service is already cached never runs, because
            // getService consults creators only when sServices misses.
            sServiceCreators.put(key, creator);
        }
    }

    /**
     * 将service注册到特定的key上，可为空，若为空或"",则按照key注册
     */
    public static synchronized <T> void registerService(Class<T> key, T service, String subKey) {
        if (PatchProxy.isSupport(new Object[]{key, service, subKey}, null, changeQuickRedirect, true, 12724, new Class[]{Class.class, Object.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, service, subKey}, null, changeQuickRedirect, true, 12724, new Class[]{Class.class, Object.class, String.class}, Void.TYPE);
            return;
        }
        // The rule matches getService: a null or empty subKey goes to the plain table.
        if (subKey == null || "".equals(subKey)) {
            registerService(key, service);
        } else {
            if (gServices == null) {
                gServices = new HashMap<>();
            }
            HashMap<String, ?> services = gServices.get(key);
            if (services == null) {
                services = new HashMap<>();
                gServices.put(key, services);
            }
            ((HashMap<String, T>) services).put(subKey, service);
        }
    }

    public static <T> void unRegisterService(Class<T> key, T service) {
        if (PatchProxy.isSupport(new Object[]{key, service}, null, changeQuickRedirect, true, 12725, new Class[]{Class.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, service}, null, changeQuickRedirect, true, 12725, new Class[]{Class.class, Object.class}, Void.TYPE);
            return;
        }
        // The two-argument remove deletes the entry only when the stored instance equals service,
        // so an outdated reference cannot evict a replacement. Pending creators are left
        // untouched.
        sServices.remove(key, service);
    }

    /**
     * 移除按subKey注册的service
     */
    public static synchronized <T> void unRegisterService(Class<T> key, T service, String subKey) {
        if (PatchProxy.isSupport(new Object[]{key, service, subKey}, null, changeQuickRedirect, true, 12726, new Class[]{Class.class, Object.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, service, subKey}, null, changeQuickRedirect, true, 12726, new Class[]{Class.class, Object.class, String.class}, Void.TYPE);
            return;
        }
        if (gServices == null || service == null)
            return;
        HashMap<String, ?> services = gServices.get(key);
        if (services != null) {
            // Removes whatever is stored under subKey, whether or not it equals service; service
            // only has to be non-null. The interface's inner map stays even when it becomes empty.
            services.remove(subKey);
        }
    }
}
