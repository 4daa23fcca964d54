/*
 * Keeps strongly referenced provider implementations in a two-level registry. The outer level is
 * keyed by the interface's fully qualified name, the inner level by a caller-chosen subKey, and
 * each subKey holds its providers in registration order. The int overloads box their subKey with
 * Integer.valueOf, and the forms without a subKey use DEFAULT_KEY, so every path ends in the
 * Object-subKey register or getProviderList. getProvider returns the head of that list, and the
 * unregister methods remove a provider from one interface or from every interface, always under a
 * lock on the map object.
 */
package com.bytedance.frameworks.runtime.decouplingframework;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 注册功能的Provider，Provider指一个功能可以有多个提供方。
 * 与ObserverManager不同，这里对提供方保持强引用。
 */
public class ProviderManager {
    /**
     * Used as the subKey by the overloads that take none; a caller passing an equal string as an
     * explicit subKey reaches the same group, because HashMap matches keys with equals.
     */
    private static final String DEFAULT_KEY = "DEFAULT_KEY";
    /**
     * When a Robust patch is installed, each method's opening isSupport check hands the call to
     * the patch and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //每一类型的实现继续划分几组，由开发者去划分分类，获取的时候则根据分类key去取对应值
    //同一分类下有多个实现时，先注册的优先获取
    private static HashMap<String, HashMap<Object, List<?>>> gProviders = new HashMap<>();

    /**
     * @return 返回默认分类中最先注册的实现
     */
    public static <T> T getProvider(Class<T> key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 12710, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 12710, new Class[]{Class.class}, Object.class);
        }
        return getProvider(key, DEFAULT_KEY);
    }

    /**
     * Both an int and an equal Integer reach the same group, because both become Integer objects
     * that compare equal. Example: subKey 3 and Integer.valueOf(3) share one list, but 3L, a Long,
     * does not.
     */
    public static <T> T getProvider(Class<T> key, int subKey) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(subKey)}, null, changeQuickRedirect, true, 12711, new Class[]{Class.class, Integer.TYPE}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, new Integer(subKey)}, null, changeQuickRedirect, true, 12711, new Class[]{Class.class, Integer.TYPE}, Object.class);
        }
        return getProvider(key, Integer.valueOf(subKey));
    }

    public static <T> T getProvider(Class<T> key, Object subKey) {
        if (PatchProxy.isSupport(new Object[]{key, subKey}, null, changeQuickRedirect, true, 12712, new Class[]{Class.class, Object.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, subKey}, null, changeQuickRedirect, true, 12712, new Class[]{Class.class, Object.class}, Object.class);
        }
        List<T> providerList = getProviderList(key, subKey);
        // Example: after register(I, a, 1) and register(I, b, 1), getProvider(I, 1) returns a. An
        // unknown interface, an unknown subKey, or a list emptied by unregistering gives null.
        if (providerList != null && providerList.size() != 0) {
            //这里和Observer不一样，只返回第一个注册的实现
            return providerList.get(0);
        }
        return null;
    }

    public static <T> List<T> getProviderList(Class<T> key, int subKey) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(subKey)}, null, changeQuickRedirect, true, 12713, new Class[]{Class.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{key, new Integer(subKey)}, null, changeQuickRedirect, true, 12713, new Class[]{Class.class, Integer.TYPE}, List.class);
        }
        return getProviderList(key, Integer.valueOf(subKey));
    }

    public static <T> List<T> getProviderList(Class<T> key, Object subKey) {
        if (PatchProxy.isSupport(new Object[]{key, subKey}, null, changeQuickRedirect, true, 12714, new Class[]{Class.class, Object.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{key, subKey}, null, changeQuickRedirect, true, 12714, new Class[]{Class.class, Object.class}, List.class);
        }
        synchronized (gProviders) {
            if (gProviders == null)
                return null;
            // The outer key is Class.getName(), the same string register stores under.
            HashMap<Object, List<?>> providers = gProviders.get(key.getName());
            if (providers == null)
                return null;
            // Returns the registry's own list, not a copy, so later register and unregister calls
            // show up in it. Returns null when the subKey was never registered for this interface.
            return (List<T>) providers.get(subKey);
        }
    }

    /**
     * 注册到默认分类
     *
     * @param key      对应的接口
     * @param provider 要注册的实现
     */
    public static <T, K extends T> void register(Class<T> key, K provider) {
        if (PatchProxy.isSupport(new Object[]{key, provider}, null, changeQuickRedirect, true, 12715, new Class[]{Class.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, provider}, null, changeQuickRedirect, true, 12715, new Class[]{Class.class, Object.class}, Void.TYPE);
        } else {
            register(key, provider, DEFAULT_KEY);
        }
    }

    public static <T, K extends T> void register(Class<T> key, K provider, int subKey) {
        if (PatchProxy.isSupport(new Object[]{key, provider, new Integer(subKey)}, null, changeQuickRedirect, true, 12716, new Class[]{Class.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, provider, new Integer(subKey)}, null, changeQuickRedirect, true, 12716, new Class[]{Class.class, Object.class, Integer.TYPE}, Void.TYPE);
        } else {
            register(key, provider, Integer.valueOf(subKey));
        }
    }

    /**
     * 对于多种实现，将按注册顺序返回
     *
     * @param subKey   分类key，一种类型可能会有多个实现方
     */
    public static <T, K extends T> void register(Class<T> key, K provider, Object subKey) {
        if (PatchProxy.isSupport(new Object[]{key, provider, subKey}, null, changeQuickRedirect, true, 12717, new Class[]{Class.class, Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, provider, subKey}, null, changeQuickRedirect, true, 12717, new Class[]{Class.class, Object.class, Object.class}, Void.TYPE);
            return;
        }
        // A null provider or key is ignored, but a null subKey is accepted, because HashMap allows
        // a null key.
        if (provider == null || key == null)
            return;
        synchronized (gProviders) {
            if (gProviders == null) {
                gProviders = new HashMap<>();
            }
            String keyName = key.getName();
            HashMap<Object, List<?>> providers = gProviders.get(keyName);
            if (providers == null) {
                providers = new HashMap<>();
                gProviders.put(keyName, providers);
            }
            List<T> providerList = (List<T>) providers.get(subKey);
            if (providerList == null) {
                providerList = new LinkedList<>();
                providers.put(subKey, providerList);
            }
            // There is no duplicate check, so registering one provider twice under a subKey stores
            // it twice, and getProviderList shows it twice.
            providerList.add(provider);
        }
    }

    public static <T, K extends T> void unRegisterByInterface(Class<T> key, K provider) {
        if (PatchProxy.isSupport(new Object[]{key, provider}, null, changeQuickRedirect, true, 12718, new Class[]{Class.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, provider}, null, changeQuickRedirect, true, 12718, new Class[]{Class.class, Object.class}, Void.TYPE);
            return;
        }
        if (provider == null || key == null)
            return;
        synchronized (gProviders) {
            if (gProviders == null)
                return;
            String keyName = key.getName();
            HashMap<Object, List<?>> providers = gProviders.get(keyName);
            if (providers == null)
                return;
            //该实现可能注册在多个分类key下，这里全部移除
            for (List<?> providers1 : providers.values()) {
                // List.remove(Object) matches with equals and drops only the first match in each
                // list. A provider registered twice under one subKey therefore keeps one copy
                // after a single call.
                providers1.remove(provider);
            }
        }
    }

    /**
     * Scans every interface group and every subKey list, removing the first equals-match from
     * each.
     */
    public static void unRegister(Object provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, true, 12719, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, true, 12719, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (provider == null)
            return;
        synchronized (gProviders) {
            if (gProviders == null)
                return;
            Collection<HashMap<Object, List<?>>> allProviders = gProviders.values();
            for (Map<Object, List<?>> providers : allProviders) {
                if (providers == null)
                    return;
                for (List<?> curProviders : providers.values()) {
                    curProviders.remove(provider);
                }
            }
        }
    }

}
