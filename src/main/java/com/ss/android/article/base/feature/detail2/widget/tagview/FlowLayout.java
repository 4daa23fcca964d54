package com.ss.android.article.base.feature.detail2.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.common.ui.view.WrapLineFlowLayout;

/**
 * The tag views' auto-wrapping layout: the app's WrapLineFlowLayout, with spacings that code sets.
 */
public class FlowLayout extends WrapLineFlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = Math.max(spacing, 0);
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = Math.max(spacing, 0);
        requestLayout();
    }

    public static class LayoutParams extends FlowLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
