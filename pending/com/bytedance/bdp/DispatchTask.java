/*
 * Wraps a named TaskTarget as a Runnable that can be handed to an executor. Running it calls the
 * target's dispatch, unless an installed Robust patch handles run instead.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DispatchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String name;
    final TaskTarget target;

    DispatchTask(String name, TaskTarget target) {
        this.name = name;
        this.target = target;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6494, new Class[0], Void.TYPE);
            return;
        }
        this.target.dispatch();
    }
}
