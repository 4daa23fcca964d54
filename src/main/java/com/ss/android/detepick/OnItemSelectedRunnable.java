/*
 * Reports a LoopView's current selection to its onItemSelectedListener when run, reading
 * getSelectedItem at run time rather than when the runnable was created.
 */
package com.ss.android.detepick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * LoopView item selected runnable
 */
public final class OnItemSelectedRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45799, new Class[0], Void.TYPE);
        } else {
            // The listener field is read without a null check, so a listener must be set before
            // this runs.
            loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
        }
    }
}
