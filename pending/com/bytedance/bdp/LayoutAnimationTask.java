/*
 * Runnable that applies the host's stored animation to the host's target view and then requests a
 * new layout pass for that view.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LayoutAnimationTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * targetView and animation are read from this host when run executes, not at construction, so
     * later changes to either are picked up.
     */
    final LayoutHost host;

    LayoutAnimationTask(LayoutHost layoutHost) {
        this.host = layoutHost;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4212, new Class[0], Void.TYPE);
            return;
        }
        this.host.targetView.setAnimation(this.host.animation);
        this.host.targetView.requestLayout();
    }
}
