package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.OverScroller;

import com.ss.android.article.base.feature.detail2.video.MotionDirectionHelper;

/**
 * The detail page's list: it reports over-scrolls past its edges and flings to an
 * OnOverScrolledListener, and once given a motion callback it lets a MotionDirectionHelper see its
 * touches first (as MotionFrameLayout does), so a drag can resize the player above it.
 */
public class MyListViewV9 extends ListView {
    private OnOverScrolledListener<MyListViewV9> mOnOverScrolledListener;
    private MotionDirectionHelper mMotionDirectionHelper;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private int mLastFlingVelocityY;
    private boolean mFlingEdgeReported = true;

    public MyListViewV9(Context context) {
        this(context, null);
    }

    public MyListViewV9(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MyListViewV9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnOverScrolledListener(OnOverScrolledListener<MyListViewV9> listener) {
        mOnOverScrolledListener = listener;
    }

    public void setMotionCallback(MotionDirectionHelper.Callback callback, OverScroller overScroller) {
        if (mMotionDirectionHelper == null) {
            mMotionDirectionHelper = new MotionDirectionHelper(getContext(), this, overScroller,
                    new MotionDirectionHelper.SuperDispatchTouchAction() {
                        @Override
                        public boolean onCall(MotionEvent ev) {
                            return MyListViewV9.super.dispatchTouchEvent(ev);
                        }
                    });
            mMotionDirectionHelper.setCanReTakeOverTouchEvent(false);
        }
        mMotionDirectionHelper.setCallback(callback);
    }

    /**
     * Settles the motion helper at the edge that the velocity points to (up when negative).
     */
    public void smoothScrollToBottomEdge(float velocityY) {
        if (mMotionDirectionHelper != null) {
            mMotionDirectionHelper.smoothScrollToEdge(velocityY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MotionDirectionHelper.isFromMotionFrameLayout = false;
        if (mMotionDirectionHelper != null && mMotionDirectionHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mMotionDirectionHelper != null) {
            mMotionDirectionHelper.computeScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mVelocityTracker.computeCurrentVelocity(1000);
            int velocityY = (int) mVelocityTracker.getYVelocity();
            if (Math.abs(velocityY) >= mMinFlingVelocity) {
                mLastFlingVelocityY = velocityY;
                mFlingEdgeReported = false;
                if (mOnOverScrolledListener != null) {
                    mOnOverScrolledListener.fling(velocityY);
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        } else if (action == MotionEvent.ACTION_DOWN) {
            mFlingEdgeReported = true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mOnOverScrolledListener != null && deltaY != 0) {
            boolean isEnd = deltaY > 0;
            if (isTouchEvent) {
                int childCount = getChildCount();
                View last = childCount > 0 ? getChildAt(childCount - 1) : null;
                mOnOverScrolledListener.onOverScrolled(this, deltaY, isEnd, getFirstVisiblePosition(),
                        last != null ? last.getTop() : 0);
            } else if (!mFlingEdgeReported) {
                mFlingEdgeReported = true;
                mOnOverScrolledListener.fling(mLastFlingVelocityY, isEnd);
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
