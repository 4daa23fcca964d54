/*
 * Keeps a process-wide registry of observers grouped by the fully qualified name of the interface
 * they were registered under, holding each observer only through a WeakReference. register appends
 * to a group, and getObserverList collects the still-reachable referents in registration order.
 * getCallBackInterface wraps that lookup in a dynamic proxy, so one interface call fans out to
 * every live observer. The unregister methods remove entries by identity, and all access to the
 * shared map locks on the map object itself.
 */
package com.bytedance.frameworks.runtime.decouplingframework;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 注册观察者，观察某类事件。
 * 观察者按接口名分组，只保存弱引用，一个接口可以有多个观察者，
 * 通过getCallBackInterface得到的代理会把调用分发给所有观察者。
 */

public class ObserverManager {
    /**
     * When a Robust patch is installed, the isSupport check at the top of each method hands the
     * call to the patch and returns its result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps an interface name to a list of weak references. Lists are created on first registration
     * and stay in the map even when empty, and cleared references stay in their list.
     */
    private static HashMap<String, LinkedList<WeakReference<?>>> gObservers = new HashMap<>();

    //根据某个接口返回找到的实现，可以实现多个被广播能力
    public static <T> List<T> getObserverList(Class<T> interFace) {
        if (PatchProxy.isSupport(new Object[]{interFace}, null, changeQuickRedirect, true, 12704, new Class[]{Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{interFace}, null, changeQuickRedirect, true, 12704, new Class[]{Class.class}, List.class);
        }
        synchronized (gObservers) {
            if (gObservers == null)
                return null;
            // Lookup is by Class.getName(), so two classes with the same name from different class
            // loaders share one group.
            List<WeakReference<?>> result = gObservers.get(interFace.getName());
            // A fresh list is built on every call, so callers can iterate or modify it without
            // touching the registry; an unknown interface yields an empty list, not null.
            List<T> observerList = new LinkedList<>();
            if (result != null && result.size() > 0) {
                for (WeakReference<?> obearver : result) {

                    // Referents already collected come back null and are skipped, so the result
                    // holds only observers that are still reachable.
                    T o = (T) obearver.get();
                    if (o != null) {
                        observerList.add(o);
                    }
                }
            }
            return observerList;
        }
    }

    /**
     * The proxy captures no observers; it re-reads the registry on every call, so observers
     * registered after the proxy was created also receive calls.
     */
    public static <T> T getCallBackInterface(Class<T> interFace) {
        if (PatchProxy.isSupport(new Object[]{interFace}, null, changeQuickRedirect, true, 12705, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{interFace}, null, changeQuickRedirect, true, 12705, new Class[]{Class.class}, Object.class);
        }
        //把接口方法的调用全部代理为对observerList中每个观察者的调用
        InvocationHandler handler = new InvocationHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 12709, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 12709, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                }
                // Example: with observers A and B registered for the interface, proxy.onEvent(x)
                // calls A.onEvent(x) and then B.onEvent(x), in registration order.
                List<T> list = getObserverList(interFace);
                if (list == null)
                    return null;
                for (T o : list) {
                    // Observer return values are discarded and the proxy returns null. An
                    // exception thrown by one observer arrives wrapped in
                    // InvocationTargetException and stops delivery to the observers after it.
                    method.invoke(o, args);
                }
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(interFace.getClassLoader(), new Class<?>[]{interFace}, handler);
    }


    /**
     * A null key or observer is ignored. Registering the same object twice adds two entries, so
     * that object is then called twice per proxied call.
     */
    public static <T, K extends T> void register(Class<T> key, K observer) {
        if (PatchProxy.isSupport(new Object[]{key, observer}, null, changeQuickRedirect, true, 12706, new Class[]{Class.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, observer}, null, changeQuickRedirect, true, 12706, new Class[]{Class.class, Object.class}, void.class);
            return;
        }
        if (observer == null || key == null)
            return;
        synchronized (gObservers) {
            if (gObservers == null) {
                gObservers = new HashMap<>();
            }
            String str = key.getName();
            LinkedList<WeakReference<?>> result = gObservers.get(str);
            if (result == null) {
                result = new LinkedList<>();
                gObservers.put(str, result);
            }
            // Only a weak reference is stored, so the caller must keep the observer strongly
            // reachable for as long as it should receive events.
            result.add(new WeakReference<T>(observer));
        }
    }

    public static <T, K extends T> void unRegisterByInterface(Class<T> key, K observer) {
        if (PatchProxy.isSupport(new Object[]{key, observer}, null, changeQuickRedirect, true, 12707, new Class[]{Class.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, observer}, null, changeQuickRedirect, true, 12707, new Class[]{Class.class, Object.class}, void.class);
            return;
        }
        if (observer == null || key == null)
            return;
        synchronized (gObservers) {
            if (gObservers == null) {
                return;
            }
            String str = key.getName();
            LinkedList<WeakReference<?>> result = gObservers.get(str);
            if (result == null) {
                return;
            }
            // Matching is by identity (==), not equals, and every matching entry is removed,
            // including duplicates left by repeated registration.
            for (Iterator<WeakReference<?>> iter = result.iterator(); iter.hasNext(); ) {
                WeakReference<?> o = iter.next();
                if (o.get() == observer) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Unlike unRegisterByInterface, this scans every interface group and removes the observer by
     * identity wherever it appears.
     */
    public static void unRegister(Object observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, null, changeQuickRedirect, true, 12708, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{observer}, null, changeQuickRedirect, true, 12708, new Class[]{Object.class}, void.class);
            return;
        }
        if (observer == null)
            return;
        synchronized (gObservers) {
            if (gObservers == null) {
                return;
            }
            Collection<LinkedList<WeakReference<?>>> all = gObservers.values();
            for (LinkedList<WeakReference<?>> result : all) {
                if (result == null) {
                    return;
                }
                for (Iterator<WeakReference<?>> iter = result.iterator(); iter.hasNext(); ) {
                    WeakReference<?> o = iter.next();
                    if (o.get() == observer) {
                        iter.remove();
                    }
                }
            }
        }
    }
}
