package com.ss.android.article.common.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

/**
 * Makes a small control answer taps over a larger area: posted after layout, it hands the whole of
 * the control's parent (or, if not asked for, just the control's own bounds) to the control.
 */
public class EnlargeClickArea implements Runnable {
    private final View mView;
    private boolean mEnlargeToParentSize;

    public EnlargeClickArea(View view) {
        mView = view;
    }

    public void enlargeToParentSize(boolean enlarge) {
        mEnlargeToParentSize = enlarge;
    }

    @Override
    public void run() {
        if (mView == null) {
            return;
        }
        ViewParent parent = mView.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        View parentView = (View) parent;
        Rect area = new Rect();
        if (mEnlargeToParentSize) {
            area.set(0, 0, parentView.getWidth(), parentView.getHeight());
        } else {
            mView.getHitRect(area);
        }
        parentView.setTouchDelegate(new TouchDelegate(area, mView));
    }
}
