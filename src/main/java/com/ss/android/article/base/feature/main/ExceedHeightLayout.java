/*
 * A RelativeLayout whose layout pass stacks every child at its top-left corner at the child's
 * measured size.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExceedHeightLayout extends RelativeLayout {

    private int mExtraHeight;

    public ExceedHeightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExceedHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExceedHeightLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public void setExtraHeight(int extraHeight) {
        mExtraHeight = extraHeight;
    }

}
