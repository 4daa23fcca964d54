package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted to run later. Passes the owner's scrollView, read at run time rather than at
 * construction, together with the two views to AlertController.updateScrollIndicators.
 */
public class DelayedViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final View firstView;
    final AlertController owner;
    final View secondView;

    DelayedViewTask(AlertController alertController, View view, View view2) {
        this.owner = alertController;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3345, new Class[0], Void.TYPE);
        } else {
            AlertController.updateScrollIndicators(this.owner.scrollView, this.firstView, this.secondView);
        }
    }
}
