/*
 * Wraps a single content view and reports vertical finger movement to a SwipeDownListener, taking
 * deltas both from its own touch stream and from vertical nested scrolls a child could not
 * consume. dispatchTouchEvent first records the raw screen Y of the active pointer and then always
 * passes the event on to the children. Once a drag is detected, either by passing the touch slop
 * or by a nested scroll leaving dy unconsumed while a finger is down, onInterceptTouchEvent
 * returns true and later moves land in onTouchEvent, which reports the change since the previous
 * move. Up or cancel reports the fling velocity, and when a listener is set, a down outside the
 * view's screen bounds reports onTouchOutSide and drops the rest of that gesture. A tracked Back
 * press and release is reported as onBackPressed, and every method that checks PatchProxy hands
 * the call to an installed redirect instead of running its own body.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewSwipeDownLayout extends FrameLayout implements NestedScrollingParent {
    private static final int INVALID_POINTER_INDEX = -1;
    public static final String TAG = "NewSwipeDownLayout";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Id, not index, of the pointer whose Y is tracked; set on each down and pointer-down, and
     * moved to a remaining pointer when it lifts.
     */
    private int mActivePointerId;
    /**
     * Created lazily on the first move of a gesture and recycled on up or cancel, so it is null
     * between gestures and also for a gesture with no moves.
     */
    protected VelocityTracker mVelocityTracker;
    private NestedScrollingParentHelper mParentHelper;
    /**
     * Upper bound in pixels per second for the velocities handed to onTouchUp; scaled for screen
     * density in init.
     */
    private int mMaximumVelocity;
    private int mTouchSlop;
    /**
     * Latched once per gesture, by determineDrag or onNestedScroll, and cleared only on the next
     * down; while set, onTouchEvent forwards move deltas.
     */
    private boolean isDragging = false;
    /**
     * True from a down inside the bounds until up or cancel; onNestedScroll turns an unconsumed
     * scroll into interception only while this holds.
     */
    private boolean isTouching = false;
    /**
     * Raw screen Y values: mInitY is the down position used for the slop test, and mLastY and
     * mCurrentY are the previous and latest positions of the active pointer, whose difference is
     * the move delta.
     */
    private float mInitY;
    private float mCurrentY;
    private float mLastY;
    /**
     * Returned as-is by onInterceptTouchEvent; cleared on each down so a new gesture starts by
     * going to the children.
     */
    private boolean mShouldInterceptTouchEvent = false;
    /**
     * Set when a down lands outside the view and a listener exists; every later non-down event is
     * then refused until the next down.
     */
    private boolean ignoreSequentialEvent = false;
    private SwipeDownListener mListener;

    public NewSwipeDownLayout(Context context) {
        super(context);
        this.init();
    }

    public NewSwipeDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public NewSwipeDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public NewSwipeDownLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    /**
     * Runs from all four constructors and reads the density-scaled touch slop and maximum fling
     * velocity used by determineDrag and the up/cancel branch.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54774, new Class[0], Void.TYPE);
        } else {
            ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
            this.mTouchSlop = configuration.getScaledTouchSlop();
            this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
            this.mParentHelper = new NestedScrollingParentHelper(this);
        }
    }

    /**
     * Replaces all children with the inflated layout; a resource id of zero or below is ignored
     * and the current children stay.
     */
    public void setContentView(int res) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, 54775, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, 54775, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (res > 0) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            this.removeAllViews();
            inflater.inflate(res, this);
        }
    }

    /**
     * Removes every existing child before adding, so the layout holds exactly this one view
     * afterwards.
     */
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54776, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54776, new Class[]{View.class}, Void.TYPE);
        } else {
            this.removeAllViews();
            this.addView(view);
        }
    }

    /**
     * Accepts only nested scrolls whose axes equal SCROLL_AXIS_VERTICAL (2); horizontal scrolls
     * and a combined value of 3 are refused, so onNestedScroll never runs for them.
     */
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return nestedScrollAxes == 2;
    }

    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        if (PatchProxy.isSupport(new Object[]{child, target, Integer.valueOf(nestedScrollAxes)}, this, changeQuickRedirect, false, 54777, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child, target, Integer.valueOf(nestedScrollAxes)}, this, changeQuickRedirect, false, 54777, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE);
        } else if (nestedScrollAxes == 2) {
            this.mParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        }
    }

    public void onStopNestedScroll(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 54778, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 54778, new Class[]{View.class}, Void.TYPE);
        } else {
            this.mParentHelper.onStopNestedScroll(target);
        }
    }

    /**
     * Called after the child scrolled; dyUnconsumed is what it could not take. Under the
     * platform's sign convention, a finger dragging down on a child already at its top gives a
     * negative dy, so negating it matches the downward-positive delta of onTouchEvent: a 12 px
     * pull with nothing consumed gives onTouchMove(12).
     */
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (PatchProxy.isSupport(new Object[]{target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)}, this, changeQuickRedirect, false, 54780, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)}, this, changeQuickRedirect, false, 54780, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (dyUnconsumed != 0) {
                if (Logger.debug()) {
                    Log.e("NewSwipeDownLayout", "onTouchMove from onNestedScroll : dyUnconsumed :" + dyUnconsumed);
                }

                if (this.mListener != null) {
                    mListener.onTouchMove(-dyUnconsumed);
                }

                // Only while a finger is down does the unconsumed scroll hand the gesture to this
                // layout: the next move is intercepted from the child, and later deltas come
                // through onTouchEvent instead.
                if (isTouching) {
                    mShouldInterceptTouchEvent = true;
                    isDragging = true;
                }
            }

        }
    }

    /**
     * Flings and pre-scrolls are never consumed here, so the child always scrolls first and only
     * its leftover reaches onNestedScroll.
     */
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    }

    /**
     * Reports the axes the helper recorded in onNestedScrollAccepted, which onStopNestedScroll
     * clears again.
     */
    public int getNestedScrollAxes() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54779, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54779, new Class[0], Integer.TYPE)).intValue() : this.mParentHelper.getNestedScrollAxes();
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54781, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54781, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            int action = MotionEventCompat.getActionMasked(event);
            // Action 0 is ACTION_DOWN; any other action in a gesture marked by
            // ignoreSequentialEvent returns false without reaching the children.
            if (action != 0 && ignoreSequentialEvent) {
                return false;
            } else {
                // A down resets every per-gesture flag and starts all three Y values at the touch
                // point, so the first move delta is measured from here.
                if (action == 0) {
                    isDragging = false;
                    mShouldInterceptTouchEvent = false;
                    ignoreSequentialEvent = false;
                    this.mInitY = event.getRawY();
                    this.mCurrentY = this.mInitY;
                    this.mLastY = this.mInitY;
                    float x = event.getRawX();
                    this.mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    boolean isInContent;
                    // Half-open test against the view's screen rectangle: with location (0, 200)
                    // and height 800, a down at raw Y 199 or 1000 is outside, while 200 or 999 is
                    // inside.
                    if (x < (float) location[0] || x >= (float) (location[0] + getWidth()) || this.mInitY < (float) location[1] || this.mInitY >= (float) (location[1] + getHeight()))
                        isInContent = false;
                    else {
                        isInContent = true;
                    }


                    // An outside down is reported and the whole gesture dropped only when a
                    // listener is set; without one it falls through and is dispatched to the
                    // children, though isTouching is not set.
                    if (!isInContent) {
                        if (mListener != null) {
                            mListener.onTouchOutSide();
                            ignoreSequentialEvent = true;
                            return false;
                        }
                    } else {
                        isTouching = true;
                        if (Logger.debug()) {
                            Logger.e("NewSwipeDownLayout", "setTouching : true");
                        }
                    }
                } else if (action == MotionEventCompat.ACTION_POINTER_DOWN) {
                    // The new pointer becomes active and both Y values jump to it together, so
                    // switching fingers yields no delta.
                    int index2 = MotionEventCompat.getActionIndex(event);
                    this.mCurrentY = getRawYAt(event, index2);
                    this.mLastY = this.mCurrentY;
                    this.mActivePointerId = MotionEventCompat.getPointerId(event, index2);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // The tracker receives only move events, and only from here; downs and ups are
                    // never added.
                    initVelocityTrackerIfNotExists();
                    this.mVelocityTracker.addMovement(event);
                    // If the active pointer is missing from this event, both Y values stay as they
                    // were, and onTouchEvent reports nothing for it either.
                    int activeIndex = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
                    if (activeIndex != -1) {
                        this.mLastY = this.mCurrentY;
                        this.mCurrentY = getRawYAt(event, activeIndex);
                    }
                } else if (action == MotionEventCompat.ACTION_POINTER_UP) {
                    // After reassigning the active pointer, both Y values are reset to its
                    // position so the next move reports only real motion.
                    onSecondaryPointerUp(event);
                    int newActiveIndex = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
                    if (newActiveIndex != -1) {
                        this.mCurrentY = getRawYAt(event, newActiveIndex);
                        this.mLastY = this.mCurrentY;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Ends the touch state even for gestures that never started inside the bounds.
                    isTouching = false;
                    if (Logger.debug()) {
                        Logger.e("NewSwipeDownLayout", "setTouching : false");
                    }
                    // Velocity is reported only when a move happened, since the tracker exists
                    // only then; a tap without moves never calls onTouchUp.
                    if (mVelocityTracker != null) {
                        // Units of 1000 give pixels per second, with each axis capped at
                        // mMaximumVelocity; values are read before recycling because recycling
                        // nulls the tracker.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        float velocityY = mVelocityTracker.getYVelocity(mActivePointerId);
                        float velocityX = mVelocityTracker.getXVelocity(mActivePointerId);
                        if (Logger.debug()) {
                            Log.e(TAG, "velocityY : " + velocityY + "    velocityX : " + velocityX);
                        }
                        recycleVelocityTracker();
                        if (mListener != null) {
                            if (Logger.debug()) {
                                Logger.e(TAG, "onTouchUp from ACTION_UP OR ACTION_CANCEL");
                            }
                            mListener.onTouchUp(velocityY, velocityX);
                        }
                    }
                }
                // The bookkeeping above runs before the children see the event, so onTouchEvent
                // already finds this event's positions; the children's result is ignored, and
                // returning true keeps the gesture coming here.
                super.dispatchTouchEvent(event);
                return true;
            }
        }
    }

    /**
     * Once the flag is set, the platform cancels the child's gesture and sends the following
     * events to onTouchEvent.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mShouldInterceptTouchEvent;
    }

    /**
     * Always returns true, so a gesture no child handles is still kept by this layout.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54782, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54782, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            int action = MotionEventCompat.getActionMasked(event);
            if (action == MotionEvent.ACTION_MOVE) {
                // The move that latches isDragging reports only its own delta, not the slop
                // already travelled: with mInitY 100 and slop 16, a move to 110 reports nothing
                // and a move to 120 then reports 10.
                if (!isDragging) {
                    determineDrag(event);
                }

                if (isDragging) {
                    if (MotionEventCompat.findPointerIndex(event, this.mActivePointerId) != -1) {
                        // Positive when the finger moves down: last 300 and current 310 give 10.
                        float dY = this.mCurrentY - this.mLastY;
                        if (this.mListener != null) {
                            if (Logger.debug()) {
                                Log.e("NewSwipeDownLayout", "onTouchMove from ACTION_MOVE :" + dY);
                            }

                            this.mListener.onTouchMove(dY);
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Left empty: a child cannot stop this layout from intercepting, and the request is not passed
     * on to ancestors either.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Latches isDragging once the first pointer's raw Y has moved past the touch slop from mInitY
     * in either direction; the active pointer only has to be present in the event.
     */
    private void determineDrag(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54783, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54783, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            if (MotionEventCompat.findPointerIndex(event, this.mActivePointerId) != -1) {
                float y = event.getRawY();
                if (Math.abs(y - this.mInitY) > (float) this.mTouchSlop) {
                    isDragging = true;
                }
            }

        }
    }

    /**
     * A new active pointer is picked only when the lifted pointer is the active one: index 1 if
     * index 0 lifts, otherwise index 0. Lifting any other pointer keeps the active id.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54784, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54784, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            int pointerIndex = MotionEventCompat.getActionIndex(event);
            int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
            if (pointerId == this.mActivePointerId) {
                int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                this.mActivePointerId = event.getPointerId(newPointerIndex);
            }

        }
    }

    /**
     * getRawY() reports only the first pointer, so the first pointer's offset between raw and
     * local Y is added to the given pointer's local Y: raw 500 and local 300 give an offset of
     * 200, so a local 350 becomes 550.
     */
    private float getRawYAt(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex) + (event.getRawY() - event.getY());
    }

    private void initVelocityTrackerIfNotExists() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54785, new Class[0], Void.TYPE);
        } else {
            if (this.mVelocityTracker == null) {
                this.mVelocityTracker = VelocityTracker.obtain();
                this.mVelocityTracker.clear();
            }

        }
    }

    /**
     * Returns the tracker to the platform pool and nulls the field, so the first move of a later
     * gesture obtains a fresh one.
     */
    private void recycleVelocityTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54786, new Class[0], Void.TYPE);
        } else {
            if (Logger.debug()) {
                Log.e("NewSwipeDownLayout", "recycleVelocityTracker()");
            }

            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
            }

        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54787, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54787, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Key code 4 is KEYCODE_BACK; without a dispatcher state it is dispatched normally.
            // The first, unrepeated down is tracked and consumed, and the matching up, if still
            // tracked and not canceled, is reported and consumed even with no listener. Repeated
            // downs and untracked ups fall through to normal dispatch.
            if (event.getKeyCode() == 4) {
                if (this.getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(event);
                }

                KeyEvent.DispatcherState state;
                if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                    state = this.getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }

                    return true;
                }

                if (event.getAction() == 1 && (state = this.getKeyDispatcherState()) != null && state.isTracking(event) && !event.isCanceled()) {
                    if (this.mListener != null) {
                        this.mListener.onBackPressed();
                    }

                    return true;
                }
            }

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Every callback is null-checked, so passing null just silences the layout.
     */
    public void setSwipeDownListener(SwipeDownListener listener) {
        this.mListener = listener;
    }

    /**
     * Receiver of this layout's events: onTouchMove gets a downward-positive pixel delta, and
     * onTouchUp gets velocities in pixels per second.
     */
    public interface SwipeDownListener {
        void onBackPressed();

        boolean onTouchOutSide();

        boolean onTouchMove(float deltaY);

        void onTouchUp(float velocityY, float velocityX);

    }
}
