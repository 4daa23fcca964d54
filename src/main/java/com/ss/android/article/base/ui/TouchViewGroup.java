/*
 * A view group that claims the touch events reaching its own onTouchEvent and gives its children
 * no layout.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;

public class TouchViewGroup extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public TouchViewGroup(Context context) {
        super(context);
    }

    public TouchViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true for every event, down included, makes this group the target for the rest of a
     * gesture that no child takes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Left empty, so this group never positions or sizes its children.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
