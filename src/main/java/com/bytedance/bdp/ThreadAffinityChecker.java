/*
 * Binds itself to the first thread that calls checkThread and throws AssertionError when any later
 * call comes from a different thread.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadAffinityChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first check; nothing in this class resets it afterwards.
     */
    private Thread ownerThread = null;

    public ThreadAffinityChecker() {
    }

    public void checkThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4216, new Class[0], Void.TYPE);
            return;
        }
        Thread currentThread = Thread.currentThread();
        if (this.ownerThread == null) {
            this.ownerThread = currentThread;
        }
        if (this.ownerThread == currentThread) {
            return;
        }
        throw new AssertionError();
    }
}
