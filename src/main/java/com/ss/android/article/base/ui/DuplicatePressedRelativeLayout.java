package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed item's root layout: pressing the item also shows the pressed state on the clickable child
 * views registered with it (a clickable child does not take its parent's state by itself).
 */
public class DuplicatePressedRelativeLayout extends RelativeLayout {
    private final List<View> mDuplicateViews = new ArrayList<>();

    public DuplicatePressedRelativeLayout(Context context) {
        super(context);
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDuplicateParentStateClickableView(View view) {
        if (view != null && !mDuplicateViews.contains(view)) {
            mDuplicateViews.add(view);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        for (View view : mDuplicateViews) {
            view.setPressed(pressed);
        }
    }
}
