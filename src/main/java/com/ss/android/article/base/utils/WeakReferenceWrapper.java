package com.ss.android.article.base.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;

/**
 * Wraps a listener or callback so that whoever keeps the wrapper (a request, a dialog) does not
 * keep the listener, and with it its screen: calls reach the listener while its owner still holds
 * it, and are dropped afterwards.
 */
public class WeakReferenceWrapper {

    @SuppressWarnings("unchecked")
    public static <T> T wrap(T target) {
        if (target == null) {
            return null;
        }
        final WeakReference<T> ref = new WeakReference<>(target);
        Class<?>[] interfaces = allInterfaces(target.getClass());
        if (interfaces.length == 0) {
            return target;
        }
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                T t = ref.get();
                if (t == null) {
                    return defaultValue(method.getReturnType());
                }
                try {
                    return method.invoke(t, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    private static Class<?>[] allInterfaces(Class<?> type) {
        LinkedHashSet<Class<?>> result = new LinkedHashSet<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                result.add(i);
            }
        }
        return result.toArray(new Class<?>[0]);
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return type == int.class ? (Object) 0 : (Object) (byte) 0;
    }
}
