/*
 * Builds a java.lang.reflect.Proxy that implements every interface of a target object's class,
 * including those inherited from superclasses and from other interfaces, and routes its calls to
 * the given handler. The interfaces are gathered recursively into an insertion-ordered set, then
 * the proxy is created with the target class's own loader.
 */
package com.bytedance.frameworks.plugin.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class ProxyHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object createProxy(Object target, InvocationHandler handler) {
        if (PatchProxy.isSupport(new Object[]{target, handler}, null, changeQuickRedirect, true, 12417, new Class[]{Object.class, InvocationHandler.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{target, handler}, null, changeQuickRedirect, true, 12417, new Class[]{Object.class, InvocationHandler.class}, Object.class);
        }
        // target must be non-null, since its class is read directly.
        List<Class<?>> interfaceList = getAllInterfaces(target.getClass());
        // A null or empty list yields an empty array, producing a proxy that implements no
        // interfaces.
        final Class<?>[] interfaces = interfaceList != null && interfaceList.size()>0 ? interfaceList.toArray(new Class<?>[interfaceList.size()]) : new Class[0];
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, handler);
    }

    private static List<Class<?>> getAllInterfaces(Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, true, 12418, new Class[]{Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, true, 12418, new Class[]{Class.class}, List.class);
        } else if (clazz == null) {
            return null;
        } else {
            // Insertion order keeps the order of discovery, and the set drops interfaces reached
            // along several paths.
            final LinkedHashSet<Class<?>> classes = new LinkedHashSet<Class<?>>();
            getAllInterfaces(clazz, classes);
            return new ArrayList<Class<?>>(classes);
        }
    }

    private static void getAllInterfaces(Class<?> clazz, HashSet<Class<?>> interfaces) {
        if (!PatchProxy.isSupport(new Object[]{clazz, interfaces}, null, changeQuickRedirect, true, 12419, new Class[]{Class.class, HashSet.class}, Void.TYPE)) {
            Class<?> clazz_ = clazz;
            while (clazz_ != null) {
                Class<?>[] currentInterfaces = clazz_.getInterfaces();
                int length = currentInterfaces.length;
                for (int i = 0; i < length; i++) {
                    // add returns false for an interface already seen, so each one is expanded
                    // only once; the recursive call collects its superinterfaces.
                    if (interfaces.add(currentInterfaces[i])) {
                        getAllInterfaces(currentInterfaces[i], interfaces);
                    }
                }
                // Climbing to the superclass picks up interfaces declared higher in the hierarchy;
                // the loop ends after Object or an interface, whose superclass is null.
                clazz_ = clazz_.getSuperclass();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{clazz, interfaces}, null, changeQuickRedirect, true, 12419, new Class[]{Class.class, HashSet.class}, Void.TYPE);
        }
    }
}
