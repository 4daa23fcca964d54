/*
 * Runnable that, when run, calls b() on the u field of the AdSiteBrowser given to its constructor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegateRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AdSiteBrowser owner;

    DelegateRunnable(AdSiteBrowser owner) {
        this.owner = owner;
    }

    @Override 
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], Void.TYPE);
        } else {
            // The u field is read at run time, not at construction, so it must be set by then or a
            // NullPointerException follows.
            this.owner.u.b();
        }
    }
}
