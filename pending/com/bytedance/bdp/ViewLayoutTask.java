/*
 * A deferred task that refreshes an AlertController2's scroll indicators for its scroll view,
 * using the two views captured at construction time.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewLayoutTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlertController2 owner;
    final View secondView;
    final View firstView;

    ViewLayoutTask(AlertController2 alertcontroller, View view, View view2) {
        this.owner = alertcontroller;
        // The constructor's first view becomes firstView and its second becomes secondView; run
        // passes them in that order, after the scroll view, to updateScrollIndicators.
        this.firstView = view;
        this.secondView = view2;
    }

    public void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5977, new Class[0], Void.TYPE)) {
            AlertController2.updateScrollIndicators(this.owner.scrollView, this.firstView, this.secondView);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5977, new Class[0], Void.TYPE);
    }
}
