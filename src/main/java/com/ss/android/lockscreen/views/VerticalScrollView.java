/*
 * Takes over vertical drags from its children and reports them as scroll deltas and, on release,
 * as a page switch or a cancel. The decision is gated by two outside flags, isTop and
 * listViewScrollTop. If either flag changes during a vertical drag, dispatchTouchEvent turns the
 * next event into ACTION_DOWN, so the gesture is judged again from scratch. The interception and
 * touch handlers share the drag flags, the coordinates and the velocity tracker.
 * handleTouchRelease does the fling test for both paths.
 */
package com.ss.android.lockscreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalScrollView extends RelativeLayout {
    /**
     * Hot-patch hook: when PatchProxy reports a patch for a method, that patch runs instead of the
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public VerticalScrollView(Context context) {
        super(context);
        initTouchConfig();
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchConfig();
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchConfig();
    }

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minFlingDistance;
    protected VelocityTracker velocityTracker;
    private OnScrollListener scrollListener;
    private boolean isVerticalDrag = false;
    /**
     * Set once a horizontal move passes the slop; the rest of the gesture is then left to the
     * children.
     */
    private boolean isHorizontalBlocked = false;

    private float downX;
    private float lastX;
    private float downY;
    private float lastY;

    private void initTouchConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 28301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 28301, new Class[0], Void.TYPE);
            return;
        }
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // 5 dp in pixels; at density 3.0 this is 15 px.
        minFlingDistance = (int) (5 * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 28302, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 28302, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        boolean consume = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // The down point also becomes the start for the fling distance. After a replayed down,
            // that is the point where the gesture was restarted.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                downY = event.getY();
                lastY = downY;
                isVerticalDrag = false;
                isHorizontalBlocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalBlocked) {
                    return consume;
                }
                float mX = event.getX();
                float mY = event.getY();
                if (!isVerticalDrag) {
                    float offsetX = Math.abs(mX - lastX);
                    float offsetY = Math.abs(mY - lastY);
                    // Example with slop 24, isTop and listViewScrollTop both true: a 30 px upward
                    // move is left to the child, and a 30 px downward move is taken. With isTop
                    // false, any vertical move is taken.
                    if (offsetY > touchSlop && offsetY > offsetX) {
                        if (isTop) {//top
                            if (listViewScrollTop) {//listview top
                                if (mY - lastY < 0) {//drag up, not intercepted
                                    break;
                                }
                            } else {//listview middle or bottom, can't drag
                                break;
                            }
                        }
                        isVerticalDrag = true;
                        break;
                    } else if (offsetX > touchSlop) {
                        isHorizontalBlocked = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a replayed down the release is judged here and reported to the listener.
                // Returning true makes the ViewGroup send ACTION_CANCEL to the child that had the
                // gesture.
                if (isReplayingDown) {
                    handleTouchRelease(event);
                    isReplayingDown = false;
                    return true;
                }
                break;
        }
        consume = isVerticalDrag;
        return consume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 28303, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 28303, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        boolean consume = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalBlocked) {
                    return consume;
                }
                float mX = event.getX();
                float mY = event.getY();
                if (isVerticalDrag) {
                    consume = true;
                    // Positive when the finger moves up. Moving from y 500 to y 520 reports -20.
                    float mOffsetY = lastY - mY;
                    if (scrollListener != null) {
                        scrollListener.onScrolled(0, mOffsetY);
                    }
                }
                // Updated on every move, so each delta covers only the span since the previous
                // event.
                lastX = mX;
                lastY = mY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isVerticalDrag) {
                    consume = true;
                    handleTouchRelease(event);
                    // Clearing this ends the drag, so a later setIsTop or setListViewScrollTop
                    // call will not schedule a replay for a gesture that is over.
                    isVerticalDrag = false;
                }
                isReplayingDown = false;
                return consume;
        }
        consume = isVerticalDrag;
        return consume;
    }

    /**
     * Requires a tracker that already holds the gesture; both callers add the event to it first.
     * Example: distance 120, velocity 900, minimum velocity 150 calls onSwitchPage(false), a
     * downward swipe.
     */
    void handleTouchRelease(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 28304, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 28304, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        VelocityTracker tracker = velocityTracker;
        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int yVelocity = (int) tracker.getYVelocity();
        int yDistance = (int) (event.getY() - downY);
        if (Math.abs(yDistance) > minFlingDistance
                && Math.abs(yVelocity) > minFlingVelocity) {
            if (yVelocity > 0 && yDistance > 0) {
                if (scrollListener != null) {
                    scrollListener.onSwitchPage(false);
                }
            } else if (yVelocity < 0 && yDistance < 0) {
                if (scrollListener != null) {
                    scrollListener.onSwitchPage(true);
                }
            } else {
                if (scrollListener != null) {
                    scrollListener.onScrollCancelled();
                }
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onScrollCancelled();
            }
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released on detach; the next touch event obtains a new tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnScrollListener {
        void onScrolled(float x, float y);

        void onSwitchPage(boolean isUpward);

        void onScrollCancelled();
    }

    /**
     * pendingDownReplay is set mid-drag by the two setters; isReplayingDown marks that the current
     * gesture began from such a replay.
     */
    private boolean pendingDownReplay = false;
    private boolean isReplayingDown = false;
    private boolean isTop = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 28305, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 28305, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // restart the gesture as a fresh ACTION_DOWN after the scroll state changed mid-drag
        if (pendingDownReplay) {
            // The incoming event object itself is relabeled as a down. Interception then resets
            // the flags and the down point at the current finger position, and judges the drag
            // again under the new flags.
            ev.setAction(MotionEvent.ACTION_DOWN);
            pendingDownReplay = false;
            isReplayingDown = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only a real change during a vertical drag schedules a replay; repeated equal values do
     * nothing.
     */
    public void setIsTop(boolean isTop) {
        if (isTop != this.isTop) {
            this.isTop = isTop;
            if (isVerticalDrag) {
                pendingDownReplay = true;
            }
        }
    }

    /**
     * Package-private and false by default, so with isTop set, vertical drags are left to the
     * child until this is set to true.
     */
    boolean listViewScrollTop;

    public void setListViewScrollTop(boolean value) {
        if (value != listViewScrollTop) {
            listViewScrollTop = value;
            if (isVerticalDrag) {
                pendingDownReplay = true;
            }
        }
    }
}
