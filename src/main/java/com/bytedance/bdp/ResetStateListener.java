/*
 * When run, clears the snapshot stored on a MiniGameActivity. It holds the activity's snapshotLock
 * while doing so, so the reset cannot interleave with other code that takes that lock around the
 * snapshot.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResetStateListener implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiniGameActivity activity;

    ResetStateListener(MiniGameActivity miniGameActivity) {
        this.activity = miniGameActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3349, new Class[0], Void.TYPE);
            return;
        }
        // Writing null under the same lock that guards the field makes the cleared value visible
        // to any thread that takes the lock afterwards.
        synchronized (this.activity.snapshotLock) {
            this.activity.snapshot = null;
        }
    }
}
