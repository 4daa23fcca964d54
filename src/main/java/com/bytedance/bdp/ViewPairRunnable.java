/*
 * Runnable that captures an AlertController and two views and, when run, has AlertController
 * update scroll indicators from the owner's list view and those views, unless the patch hook takes
 * the call.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewPairRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The listView is read from this owner when run executes, not at construction, so the call
     * sees whatever list view the owner holds at that time.
     */
    final AlertController owner;
    final View firstView;
    final View secondView;

    ViewPairRunnable(AlertController ac, View first, View second) {
        this.owner = ac;
        this.firstView = first;
        this.secondView = second;
    }

    @Override
    public void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3821, new Class[0], Void.TYPE)) {
            // Passes the owner's list view together with the two views, in constructor order, to
            // AlertController.updateScrollIndicators.
            AlertController.updateScrollIndicators(this.owner.listView, this.firstView, this.secondView);
            return;
        }
        // Reached only when the hook claims id 3821; the indicator update above is then skipped.
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3821, new Class[0], Void.TYPE);
    }
}
