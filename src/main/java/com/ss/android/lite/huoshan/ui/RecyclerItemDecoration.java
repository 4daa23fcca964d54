/*
 * Supplies per-item spacing for a two-column staggered grid. The nested Builder collects four
 * margins and copies them into the decoration once, at create time. getItemOffsets starts from
 * those margins and splits the right value into a gap between the columns. When the list is an
 * ExtendRecyclerView, it then adjusts top and bottom for header and data rows.
 */
package com.ss.android.lite.huoshan.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.handmark.pulltorefresh.library.recyclerview.ExtendRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int left;
    private int right;
    private int top;
    private int bottom;

    private RecyclerItemDecoration(Builder builder) {
        left = builder.left;
        right = builder.right;
        top = builder.top;
        bottom = builder.bottom;
    }

    @Override
    public void getItemOffsets(final Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, child, parent, state}, this, changeQuickRedirect, false, 48102, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, child, parent, state}, this, changeQuickRedirect, false, 48102, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        // The right margin is never applied as is; it only feeds the half gaps set below. Items
        // outside spans 0 and 1 keep a right offset of 0.
        outRect.left = left;
        outRect.bottom = bottom;
        outRect.top = top;
        outRect.right = 0;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
            // Column 0 gets half the gap on its right and column 1 gets half on its left. For
            // example, with right = 20 each side adds 10, giving a 20 gap between the columns.
            // Column 1's outer edge stays at 0.
            if (spanIndex == 0) {
                outRect.right = right / 2;
            }
            if (spanIndex == 1) {
                outRect.left = right / 2;
            }
        }

        if (parent instanceof ExtendRecyclerView) {
            int headCount = ((ExtendRecyclerView) parent).getHeaderViewsCount();
            int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            // Position 0 gets a 1-pixel bottom and the other header positions get none. Data items
            // get one extra bottom pixel and a top of -1, overlapping the item above by one pixel.
            // For example, with bottom = 8 a data item ends with bottom 9 and top -1.
            if (pos == 0) {
                outRect.bottom = 1;
            } else if (pos < headCount) {
                outRect.bottom = 0;
            } else {
                outRect.bottom++;
                outRect.top = -1;
            }
        }
    }


    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        int left;
        int right;
        int top;
        int bottom;

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        /**
         * Margins never set on the Builder stay at the int default 0.
         */
        public RecyclerItemDecoration create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48103, new Class[0], RecyclerItemDecoration.class)) {
                return (RecyclerItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48103, new Class[0], RecyclerItemDecoration.class);
            }
            return new RecyclerItemDecoration(this);
        }
    }


}
