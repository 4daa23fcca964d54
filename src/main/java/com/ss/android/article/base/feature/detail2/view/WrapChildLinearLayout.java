/*
 * A LinearLayout that measures twice. A normal pass sizes the children, then their measured
 * widths, their horizontal margins and the layout's own left and right padding are summed, and the
 * layout is measured again with that sum as an AT_MOST width limit. The height spec is passed
 * through unchanged both times, and GONE children add nothing.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapChildLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WrapChildLinearLayout(Context context) {
        super(context);
    }

    public WrapChildLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 37478, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 37478, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This first pass fills in each child's measured width, which the loop below reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getPaddingLeft() + getPaddingRight();
        for (int i = 0, n = getChildCount(); i < n; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // 实测宽度
            width += View.MeasureSpec.getSize(child.getMeasuredWidth());
            // margin
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            width += lp.leftMargin + lp.rightMargin;
        }
        // For example, padding of 4 + 4 and two children 40 and 60 px wide with 2 px margins on
        // each side give 8 + 44 + 64 = 116, so the second pass is capped at 116 px.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
    }
}
