/*
 * Wraps a BaseViewController in a Runnable so that its update() can be handed to code that runs
 * Runnables later. When PatchProxy.isSupport reports support for run, accessDispatch handles the
 * call instead of update().
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProxyRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseViewController target;

    ProxyRunnable(BaseViewController baseViewController) {
        this.target = baseViewController;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7824, new Class[0], Void.TYPE);
        } else {
            this.target.update();
        }
    }
}
