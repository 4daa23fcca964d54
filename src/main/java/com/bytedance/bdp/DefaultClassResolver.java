/*
 * Resolves classes by their fully qualified name through Class.forName, ignoring the first
 * argument of both lookup methods. No name is ever excluded, loading is never disabled, and reset
 * has no state to clear.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultClassResolver implements ClassResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void reset() {
    }

    @Override
    public Class loadClass(String str, String str2) {
        // A Robust hot patch, when installed, supplies the returned class instead.
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 1827, new Class[]{String.class, String.class}, Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 1827, new Class[]{String.class, String.class}, Class.class);
        }
        try {
            // Only the second argument is used. A missing class prints its stack trace and yields
            // null rather than throwing, so callers must check for null.
            return Class.forName(str2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isExcluded(String str) {
        return false;
    }

    @Override
    public Class findClass(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 1828, new Class[]{String.class, String.class}, Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 1828, new Class[]{String.class, String.class}, Class.class);
        }
        try {
            // Same lookup as loadClass, so a name one resolves the other resolves too.
            return Class.forName(str2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isLoadingDisabled() {
        return false;
    }
}
