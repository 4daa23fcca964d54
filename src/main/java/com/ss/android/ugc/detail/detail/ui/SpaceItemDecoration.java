/*
 * Adds top and right gaps of a fixed pixel amount, given at construction, between RecyclerView
 * items laid out in three columns.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 54317, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 54317, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
        } else {
            // Example with space 10 and 7 items: positions 0–2 get top 0 and positions 3–6 get top
            // 10. Positions 0, 1, 3 and 4 get right 10. Position 2 is skipped because it ends a
            // row, and 6 because it is the last item. Fields never assigned keep whatever values
            // outRect already holds.
            if (null == parent || parent.getAdapter() == null) return;
            int pos = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            int columnCount = 3;

            if (pos >= columnCount) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }

            if (pos == count - 1) {
                return;
            }

            if (pos % columnCount != columnCount - 1) {
                outRect.right = space;
            }
        }
    }
}
