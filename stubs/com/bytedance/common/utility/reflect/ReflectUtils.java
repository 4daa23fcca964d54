/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: calls a method by name through reflection; a receiver given as the trailing argument
 * makes it an instance call, none a static one. Returns null when the call fails.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeMethod(Class<?> clazz, String name, Object... target) {
        return invokeMethod(clazz, name, new Class<?>[0], new Object[0], target);
    }

    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] types, Object[] args, Object... target) {
        if (clazz == null || name == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(name, types);
            method.setAccessible(true);
            Object receiver = target != null && target.length > 0 ? target[0] : null;
            return method.invoke(receiver, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
