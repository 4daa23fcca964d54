package com.ss.android.weather.city.view.draglist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws a divider drawable under each row of a vertical list; the last row's is optional. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private boolean mDrawBottomDivider = true;

    public DividerDecoration(Context context, int orientation) {
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    public void setDrawBottomDivider(boolean drawBottomDivider) {
        mDrawBottomDivider = drawBottomDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (mDivider == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        return mDrawBottomDivider || !last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mDivider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + Math.max(mDivider.getIntrinsicHeight(), 1));
            mDivider.draw(c);
        }
    }
}
