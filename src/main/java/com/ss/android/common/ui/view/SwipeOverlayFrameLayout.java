package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that watches for a quick, mainly horizontal swipe across its content and tells its
 * listener, which may consume it (e.g. a right swipe closes the screen). Children still get their
 * touches; a consumed swipe is taken from them.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {
    public interface OnSwipeListener {
        /** True when the right swipe was used. */
        boolean onSwipeRight();

        /** True when the left swipe was used. */
        boolean onSwipeLeft();
    }

    private OnSwipeListener mListener;
    private boolean mSwipeEnabled = true;
    private final GestureDetector mDetector;
    private final int mMinFlingVelocity;
    private boolean mConsumed;

    public SwipeOverlayFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || mListener == null || !mSwipeEnabled) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < 2 * Math.abs(dy) || Math.abs(velocityX) < mMinFlingVelocity) {
                    return false;
                }
                mConsumed = dx > 0 ? mListener.onSwipeRight() : mListener.onSwipeLeft();
                return mConsumed;
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mConsumed = false;
        }
        mDetector.onTouchEvent(ev);
        return mConsumed || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev) || mSwipeEnabled;
    }
}
