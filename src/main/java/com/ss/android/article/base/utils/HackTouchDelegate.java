package com.ss.android.article.base.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges a view's touch area to the given rectangle (in its ancestor's coordinates), as long as
 * the view is shown; a hidden view gets no touches.
 */
public class HackTouchDelegate extends TouchDelegate {
    private final View mDelegateView;

    public HackTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        mDelegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDelegateView.isShown() && super.onTouchEvent(event);
    }
}
