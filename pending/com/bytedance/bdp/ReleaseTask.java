/*
 * A Runnable whose run() tells the GestureViewManager singleton to broadcast a non-interactive
 * state by passing false to broadcastInteractive.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReleaseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    ReleaseTask(DeferredTaskCallback deferredTaskCallback) {
    }

    @Override
    public void run() {
        // When PatchProxy supports a redirect for this method, the call goes there and the
        // original body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4155, new Class[0], Void.TYPE);
            return;
        }
        GestureViewManager.getInstance().broadcastInteractive(false);
    }
}
