package com.ss.android.lockscreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The lock screen's container: takes vertical drags from its children (horizontal ones stay with
 * the card pager) and reports them to a SwipeVerticalListener, which moves and settles the views.
 */
public class SwipeView extends RelativeLayout {
    private SwipeVerticalListener listener;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSwipeViewVerticalListener(SwipeVerticalListener listener) {
        this.listener = listener;
    }

    /** Forgets the drag, once the views are back in place. */
    public void resetState() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                track(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (listener != null) {
                    listener.onSwipe(event.getY() > lastY, (int) (downY - event.getY()), false);
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = downY - event.getY();
                boolean fling = false;
                boolean vertical = false;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    fling = Math.max(Math.abs(vx), Math.abs(vy)) > minFlingVelocity;
                    vertical = Math.abs(vy) > Math.abs(vx);
                }
                if (listener != null) {
                    listener.onRelease(fling, vertical, distance, false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }
}
