/*
 * Lazily creates one shared Singleton2 on the first getInstance call.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Singleton2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Singleton2 instance;

    public static Singleton2 getInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, 7143, new Class[0], Singleton2.class)) {
            return (Singleton2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, true, 7143, new Class[0], Singleton2.class);
        }
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (Singleton2.class) {
                if (instance == null) {
                    instance = new Singleton2();
                }
            }
        }
        return instance;
    }
}
