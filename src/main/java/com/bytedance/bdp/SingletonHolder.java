/*
 * Lazily creates one shared SingletonHolder through double-checked locking, after first letting
 * the patch hook supply the result; the private constructor keeps other classes from making more.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingletonHolder {
    private static SingletonHolder instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private SingletonHolder() {
    }

    public static SingletonHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3820, new Class[0], SingletonHolder.class)) {
            return (SingletonHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3820, new Class[0], SingletonHolder.class);
        }
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }
}
