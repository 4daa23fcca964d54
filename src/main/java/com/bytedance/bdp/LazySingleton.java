/*
 * Provides a single ServiceComponent instance that is created lazily using the holder-class idiom.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazySingleton implements ServiceComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean initialized;

    private LazySingleton() {
        this.initialized = false;
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which happens on the first
     * call here. JVM class initialization ensures it is created once even when callers arrive
     * concurrently, without any locking.
     */
    public static LazySingleton getInstance() {
        return PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 6571, new Class[0], LazySingleton.class) ? (LazySingleton) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 6571, new Class[0], LazySingleton.class) : LazySingleton.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LazySingleton instance = new LazySingleton();
    }
}
