/*
 * When run, hands a fixed list of tasks to the shared dispatcher obtained from BdpServiceHub; the
 * Scheduler passed to the constructor is not stored.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TaskRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final List tasks;

    TaskRunnable(Scheduler scheduler, List list) {
        this.tasks = list;
    }

    public void run() {
        // If a redirect is installed in changeQuickRedirect, PatchProxy.accessDispatch runs
        // instead of the body below.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5972, new Class[0], Void.TYPE)) {
            BdpServiceHub.getInstance().getDispatcher().dispatch(this.tasks);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5972, new Class[0], Void.TYPE);
        }
    }
}
