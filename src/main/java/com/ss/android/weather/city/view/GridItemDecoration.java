/*
 * Sets per-item offsets for a RecyclerView grid whose items fill rows in adapter order, mSpanCount
 * per row. The horizontal gap is split so that every column loses the same total width, and each
 * item after the first row gets a fixed top gap.
 */
package com.ss.android.weather.city.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mSpanCount;
    private int mSpace;
    private int mVerticalSpace;

    public GridItemDecoration(int spanCount, int space, int verticalSpace) {
        mSpanCount = spanCount;
        mSpace = space;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 57522, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 57522, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }

        // Split the horizontal space evenly across columns; rows after the first get a top gap
        int position = parent.getChildAdapterPosition(view);
        // This gives the column index. mSpanCount must be non-zero, or the modulo throws.
        int i = position % mSpanCount;
        // For mSpace 30 and 3 columns, the offsets are col0 left 0 / right 20, col1 10 / 10, and
        // col2 20 / 0. Each item loses 20 px in total, so columns stay equal in width.
        outRect.left = (mSpace * i) / mSpanCount;
        outRect.right = mSpace - (mSpace * (i + 1)) / mSpanCount;
        // Items in the first row get no top gap, so the grid starts flush with the top of the
        // list.
        if(position>=mSpanCount){
            outRect.top=mVerticalSpace;
        }
    }
}
