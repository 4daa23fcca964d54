/*
 * Adds gaps between RecyclerView grid cells: every item gets spacing on its left and bottom,
 * except items whose layout position is a multiple of spanCount, which get no left gap. Top and
 * right offsets are left untouched.
 */
package com.bytedance.bdp;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int i, int i2) {
        this.spanCount = i;
        this.spacing = i2;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 7963, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 7963, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        int i = this.spacing;
        rect.bottom = i;
        rect.left = i;
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        // With spanCount 3, positions 0, 3 and 6 start a row and get left 0; spanCount must not be
        // zero, since the modulo would throw ArithmeticException.
        if (childLayoutPosition % this.spanCount == 0) {
            rect.left = 0;
        }
    }
}
