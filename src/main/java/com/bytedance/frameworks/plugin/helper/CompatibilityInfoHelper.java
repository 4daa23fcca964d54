/*
 * Finds the hidden Android class android.content.res.CompatibilityInfo by reflection and reads its
 * static DEFAULT_COMPATIBILITY_INFO field, keeping each result in a static field once it is
 * non-null. Both methods first ask PatchProxy whether a replacement applies and, if so, return its
 * result instead.
 */
package com.bytedance.frameworks.plugin.helper;

import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompatibilityInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Class sClass;
    private static Object sDefaultCompatibilityInfo;

    private static Class clazz() {
        // When a redirect is registered for this method, the dispatched result is returned and the
        // lookup below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12108, new Class[0], Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12108, new Class[0], Class.class);
        }
        // If the lookup fails, sClass stays null, so the next call tries Class.forName again.
        if (sClass == null) {
            try {
                sClass = Class.forName("android.content.res.CompatibilityInfo");
            } catch (ClassNotFoundException e) {
                // Hidden framework class unavailable; leave the cached class null.
            }
        }
        return sClass;
    }

    public static Object getDefaultCompatibilityInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12109, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12109, new Class[0], Object.class);
        }
        // Because only a non-null value is kept, a failed or null read is tried again on the next
        // call.
        if (sDefaultCompatibilityInfo == null) {
            try {
                sDefaultCompatibilityInfo = FieldUtils.readStaticField(clazz(), "DEFAULT_COMPATIBILITY_INFO");
            } catch (IllegalAccessException e) {
                // Field not accessible; leave the cached value null.
            }
        }
        // This is null when the read threw IllegalAccessException.
        return sDefaultCompatibilityInfo;
    }
}
