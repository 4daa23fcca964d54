/*
 * Runs as a task that asks the service hub's dispatcher to release the name given at construction.
 * First, a patch proxy check can hand the call to an installed patch and skip the body.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReleaseTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String name;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6277, new Class[0], Void.TYPE);
            return;
        }
        BdpServiceHub.getInstance().getDispatcher().release(this.name);
    }

    /**
     * Only the name is kept; the Scheduler argument is accepted but not stored.
     */
    ReleaseTask2(Scheduler scheduler, String str) {
        this.name = str;
    }
}
