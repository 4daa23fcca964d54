/*
 * A FrameLayout that hands touch dispatch, scroll animation steps and edge-scroll requests to a
 * MotionDirectionHelper, which is created lazily in setMotionCallback. Until then the helper is
 * null: touches take the normal FrameLayout path, the smooth-scroll methods return false and
 * scrollToTopEdge cannot be used. When the helper claims an event, the children never see it.
 * Otherwise the event is passed on to the children through super.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 由MotionDirectionHelper处理Touch事件和滚动的FrameLayout，Helper消费Touch事件时直接拦截
 * 获取传递过来的OverScroller对象，交给MotionDirectionHelper使用
 */
public class MotionDirectionFrameLayout extends FrameLayout {
    MotionDirectionHelper mMotionDirectionHelper;
    private static final String TAG = "MotionDirectionFrameLay";

    public MotionDirectionFrameLayout(Context context) {
        super(context);
    }

    public MotionDirectionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionDirectionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MotionDirectionFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An invisible layout declines every event, so its parent can deliver the gesture
        // elsewhere.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        //如果外部拦截了物化事件就直接消费， 否则传递物化事件后继续交给super.
        if (mMotionDirectionHelper != null && mMotionDirectionHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        // The result of super is ignored, and true is always returned, so this view keeps
        // receiving the rest of a gesture even when no child handled ACTION_DOWN.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public boolean dispatchTouchEventByOuterSpace(MotionEvent ev) {
        if (mMotionDirectionHelper != null && mMotionDirectionHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mMotionDirectionHelper != null) {
            mMotionDirectionHelper.computeScroll();
        }
    }

    public boolean smoothScrollToBottomEdge(float speed) {
        // Only a positive speed starts a scroll toward the bottom. A speed of 0 or below returns
        // false.
        if (mMotionDirectionHelper != null && !(speed <= 0f)) {
            //over scroll to bottom
            return mMotionDirectionHelper.smoothScrollToEdge(speed);
        }
        return false;
    }

    public boolean smoothScrollToTopEdge(float speed) {
        // This is the mirror of the bottom case: only a negative speed starts a scroll toward the
        // top.
        if (mMotionDirectionHelper != null && !(speed >= 0f)) {
            //over scroll to top
            return mMotionDirectionHelper.smoothScrollToEdge(speed);
        }
        return false;

    }

    public boolean scrollToTopEdge(int initialSpeed) {
        // Call this only after setMotionCallback, because the helper is dereferenced without a
        // null check.
        return mMotionDirectionHelper.scrollToTop(initialSpeed);
    }

    /**
     * 设置物化的监听
     * @param scroller 可控制滚动的控件需要传入OverScroller实现移动逻辑
     * @param callback 滚动的回调
     */
    public void setMotionCallback(MotionDirectionHelper.Callback callback, OverScroller scroller) {

        // The helper is built only once. Later calls replace only the callback, so a different
        // scroller passed on a later call is ignored.
        if (mMotionDirectionHelper == null) {
            mMotionDirectionHelper = new MotionDirectionHelper(getContext(), this, scroller, new MotionDirectionHelper.SuperDispatchTouchAction() {
                @Override
                public boolean onCall(MotionEvent event) {
                    // This goes to FrameLayout's dispatch rather than the override, so the helper
                    // can forward events to the children without recursing back into itself.
                    return MotionDirectionFrameLayout.super.dispatchTouchEvent(event);
                }
            });
            mMotionDirectionHelper.setReTakeOverTouchEventEdgeType(1);
        }
        mMotionDirectionHelper.setCallback(callback);
        trySetOverScrollListener();
    }

    private void trySetOverScrollListener() {
    }

    /**
     * A type set before setMotionCallback is dropped, and the helper then starts with type 1.
     */
    public void setReTakeOverTouchEventEdgeType(int type) {
        if (mMotionDirectionHelper != null) {
            mMotionDirectionHelper.setReTakeOverTouchEventEdgeType(type);
        }
    }

    public boolean isScrollingByMotion() {
        return mMotionDirectionHelper != null && mMotionDirectionHelper.isScrolling();
    }

}
