/*
 * Finds the MopAgent annotation on a named method of a class. An entry in a map keyed by class and
 * method name is used first, and only when there is none is the method resolved by reflection and
 * its annotation read. When PatchProxy reports a patch, the patched code replaces the whole
 * lookup.
 */
package com.bytedance.common.plugin.mop;

import com.bytedance.common.plugin.framework.util.DoubleKeyValueMap;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class MopAgentUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by class and method name but not parameter types, so overloads of one name share a
     * single entry.
     */
    private static DoubleKeyValueMap<Class<?>, String, MopAgent> sRunAsLocalMap = new DoubleKeyValueMap<>();

    public static MopAgent getMopAgentAnnotation(Class<?> clazz, String name, Class<?>[] parameterTypes, Object... args) {
        // Robust hot-patch redirection
        if (PatchProxy.isSupport(new Object[]{clazz, name, parameterTypes, args}, null, changeQuickRedirect, true, 9146,
                new Class[]{Class.class, String.class, Class[].class, Object[].class}, MopAgent.class)) {
            return (MopAgent) PatchProxy.accessDispatch(new Object[]{clazz, name, parameterTypes, args}, null, changeQuickRedirect, true,
                    9146, new Class[]{Class.class, String.class, Class[].class, Object[].class}, MopAgent.class);
        }
        MopAgent annotation = null;
        // Tested with containsKey rather than a null result, so a stored null is returned as is
        // without reflection.
        if (sRunAsLocalMap.containsKey(clazz, name)) {
            annotation = sRunAsLocalMap.get(clazz, name);
        } else {
            try {
                Method method = Reflect.on(clazz).exactMethod(name, parameterTypes, args);
                if (method != null) {
                    annotation = method.getAnnotation(MopAgent.class);
                }
            } catch (NoSuchMethodException e) {
                Logger.w("Plugin", "find method = " + name + " from class = " + clazz.getName() + " error");
            }
        }
        return annotation;
    }
}
