/*
 * A Runnable that, each time it runs, flushes the dispatcher held by the BdpServiceHub singleton.
 * The Scheduler passed to the constructor is not kept, and an installed Robust patch replaces run.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlushTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    FlushTask(Scheduler scheduler) {
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6478, new Class[0], Void.TYPE);
            return;
        }
        BdpServiceHub.getInstance().getDispatcher().flush();
    }
}
