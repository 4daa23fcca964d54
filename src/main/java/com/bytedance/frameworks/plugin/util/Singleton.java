/*
 * Lazily builds one instance per Singleton object through the subclass's create method and returns
 * that same instance on every later call.
 */
package com.bytedance.frameworks.plugin.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Singleton<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private T mInstance;

    public abstract T create();

    public final T get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12662, new Class[0], Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12662, new Class[0], Object.class);
        }
        // Locking on this makes concurrent first calls run create only once; a null result from
        // create is not cached, so create runs again next time.
        synchronized (this) {
            if (this.mInstance == null) {
                this.mInstance = create();
            }
            return this.mInstance;
        }
    }
}
