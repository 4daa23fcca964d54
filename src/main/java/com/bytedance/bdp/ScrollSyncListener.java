/*
 * Listens to an AbsListView's scrolling and, on every scroll, passes the list with the stored
 * header and footer views to AlertController.updateScrollIndicators. Scroll state changes do
 * nothing.
 */
package com.bytedance.bdp;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollSyncListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final View footerView;
    final View headerView;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{absListView, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, 6285, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, 6285, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The first-visible, visible-count and total-count arguments are ignored;
        // updateScrollIndicators works only from the list and the two views.
        AlertController.updateScrollIndicators(absListView, this.headerView, this.footerView);
    }

    /**
     * The AlertController argument is not stored.
     */
    ScrollSyncListener(AlertController alertController2, View view, View view2) {
        // The second constructor argument becomes the header and the third the footer, so callers
        // must pass them in that order.
        this.headerView = view;
        this.footerView = view2;
    }
}
