/*
 * Locates a companion implementation class for a given type by naming convention and instantiates
 * it by reflection, returning null when that class is missing or cannot be constructed.
 */
package com.bytedance.article.common.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClassFinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ClassFinder() {
    }

    // Instantiates the generated implementation class named "<canonical name>$$Impl", or returns null.
    public static <T> T findClass(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, true, 1209, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, true, 1209, new Class[]{Class.class}, Object.class);
        }
        Object instance = null;
        try {
            // Each call constructs a new object through the implementation's accessible
            // no-argument constructor; nothing is cached between calls.
            Class implClass = Class.forName(cls.getCanonicalName() + "$$Impl");
            if (implClass != null) {
                instance = implClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null after any of the three caught failures, whose stack traces are only printed.
        return (T) instance;
    }
}
