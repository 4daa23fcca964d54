/*
 * Turns a single-finger drag into scroll and fling callbacks without moving any view itself.
 * onInterceptTouchEvent and onTouchEvent share one set of state: the active pointer id, the
 * initial and last raw coordinates, the drag flags and a VelocityTracker. A drag starts in
 * determineDrag once the finger passes the touch slop along its dominant axis, and that axis
 * becomes the orientation for the gesture. While dragging, each step's delta and running total go
 * to the OnScrollListener; on release, distance and velocity choose onFling or onScrollOver, and
 * endDrag resets the state.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollLayout extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * In dp; init scales it to pixels as mFlingDistance.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    public static final String TAG = "PushWindowScrollView";
    private static final int INVALID_POINTER = -1;
    /**
     * Every method checks PatchProxy with this field first; when PatchProxy reports a replacement
     * for that method id, the call is routed there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mTouchSlop;
    private int mScrollOrientation = HORIZONTAL;
    /**
     * Id of the tracked pointer; INVALID_POINTER between gestures and whenever the pointer is
     * missing from an event.
     */
    protected int mActivePointerId = INVALID_POINTER;
    /**
     * Raw screen coordinates: the Initial pair is fixed at touch-down and measures total travel,
     * while the Last pair moves with each processed step to give per-event deltas.
     */
    private float mLastMotionY;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mInitialMotionX;
    /**
     * Minimum travel in pixels, measured from the first touch, before a release can count as a
     * fling.
     */
    private int mFlingDistance;

    private boolean mIsUnableToDrag = false;
    private boolean mIsBeingDragged = false;
    boolean mScrollToEnd = false;
    protected VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private boolean mQuickReturn = false;
    private OnScrollListener mOnScrollListener;

    /**
     * Running sum of deltas on the drag axis for the current gesture, reset to 0 after release; it
     * is positive when the finger has moved up or left.
     */
    private float mScrollY = 0;
    private float mScrollX = 0;
    private boolean isTouching = false;
    private TouchListener mTouchListener;

    private boolean mIsCanTouch = true;


    public ScrollLayout(Context context) {
        super(context);
        init();
    }


    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50152, new Class[0], Void.TYPE);
            return;
        }

        // The thresholds are read once. With density 3.0, the 25 dp fling distance becomes 75 px;
        // the int cast truncates, so density 2.625 gives 65 rather than 65.625.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        final float density = getContext().getResources().getDisplayMetrics().density;
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 50153, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 50153, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        // super runs first so children still receive the event, but its result is ignored and true
        // is returned, so this view keeps getting the rest of the gesture even if no child
        // consumed the down.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;  //获取后8位的事件类型值
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                isTouching = true;
                if (null != mTouchListener) {
                    mTouchListener.onTouch(true);
                }
                break;
            }
            // Cancel is reported like an up, so the listener sees the touch end even when the
            // gesture is taken away.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isTouching = false;
                if (null != mTouchListener) {
                    mTouchListener.onTouch(false);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 50154, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 50154, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // The unmasked action is compared here, so an up or cancel of the last pointer ends any
        // drag and is never intercepted; any non-down event is also refused while mIsUnableToDrag
        // is set.
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || (action != MotionEvent.ACTION_DOWN && mIsUnableToDrag)) {
            // 取消
            endDrag();
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            // A new gesture records its start point in raw coordinates and clears the drag flags,
            // so state from one gesture never carries into the next.
            case MotionEvent.ACTION_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }

                mLastMotionX = mInitialMotionX = ev.getRawX();
                mLastMotionY = mInitialMotionY = ev.getRawY();

                mIsBeingDragged = false;
                mIsUnableToDrag = false;
                break;
            }

            // A move only decides whether a drag starts; once determineDrag sets mIsBeingDragged,
            // returning true below routes the rest of the gesture to onTouchEvent.
            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }

                // 作为Touch事件的判断来源
                determineDrag(ev);
                break;
            }
        }

        // The tracker is fed here only until a drag begins; after that, onTouchEvent records the
        // movements itself.
        if (!mIsBeingDragged) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
        }

        return mIsBeingDragged || mQuickReturn;
    }

    /**
     * Finds the pointer's index in this event; if the pointer is absent (-1), it also clears
     * mActivePointerId, which callers test afterwards.
     */
    private int getPointerIndex(MotionEvent ev, int id) {
        if (PatchProxy.isSupport(new Object[]{ev, new Integer(id)}, this, changeQuickRedirect, false, 50155, new Class[]{MotionEvent.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{ev, new Integer(id)}, this, changeQuickRedirect, false, 50155, new Class[]{MotionEvent.class, Integer.TYPE}, Integer.TYPE);
        }


        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == -1) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 50156, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 50156, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Every event that reaches here is recorded, so the release velocity covers the whole
        // drag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where the touch started
                mActivePointerId = ev.getPointerId(ev.getActionIndex());
                mInitialMotionY = mLastMotionY = ev.getRawY();
                mInitialMotionX = mLastMotionX = ev.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // If no child took the down, interception may never have judged the movement, so
                // the drag decision is also made here.
                if (!mIsBeingDragged) {
                    determineDrag(ev);
                    if (mIsUnableToDrag)
                        return false;
                }

                if (mIsBeingDragged) {
                    // Scroll to follow the motion event
                    final int activePointerIndex = getPointerIndex(ev, mActivePointerId);
                    if (mActivePointerId == INVALID_POINTER)
                        break;
                    if (mScrollOrientation == 1) {
                        // The pointer's local y is shifted into screen space by the
                        // raw-minus-local offset of the event. Delta is last minus current: a
                        // finger going from 500 to 480 gives deltaY 20, which is added to mScrollY
                        // and reported with it.
                        final float y = ev.getY(activePointerIndex) + ev.getRawY() - ev.getY();
                        final float deltaY = mLastMotionY - y;
                        mLastMotionY = y;
                        mScrollY += deltaY;
                        if (null != mOnScrollListener) {
                            mOnScrollListener.onScroll(mScrollOrientation,0,deltaY,0,mScrollY);
                        }

                    } else {
                        // Same as the vertical branch but on x; onScroll gets deltaX and mScrollX,
                        // with the y arguments set to zero.
                        final float x = ev.getX(activePointerIndex) + ev.getRawX() - ev.getX();
                        final float deltaX = mLastMotionX - x;
                        mLastMotionX = x;
                        mScrollX += deltaX;
                        if (null != mOnScrollListener) {
                            mOnScrollListener.onScroll(mScrollOrientation,deltaX,0,mScrollX,0);
                        }

                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {
                    final VelocityTracker mVelocityTracker = this.mVelocityTracker;
                    // Velocity is in pixels per second (units of 1000 ms), capped at
                    // mMaximumVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                    if (mScrollOrientation == 1) {
                        // Velocity is read before getPointerIndex, which clears mActivePointerId
                        // if the pointer is missing from the release event; in that case no
                        // callback fires.
                        int velocity = (int) mVelocityTracker.getYVelocity(mActivePointerId);
                        getPointerIndex(ev, mActivePointerId);
                        if (mActivePointerId != INVALID_POINTER) {
                            final int distance = (int) (ev.getRawY() - mInitialMotionY);
                            // A fling needs both thresholds. At density 3.0, a release 200 px
                            // below the start, moving down faster than the minimum, calls
                            // onFling(1, false), and the same swipe upward calls onFling(1, true).
                            // Mixed signs, such as a finger that reverses at the end, fall back to
                            // onScrollOver with the total, as does a move that is too short or too
                            // slow.
                            if (Math.abs(distance) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
                                if (velocity > 0 && distance > 0) {
                                    if (null != mOnScrollListener) {
                                        mOnScrollListener.onFling(mScrollOrientation,false);
                                    }
                                } else if (velocity < 0 && distance < 0) {
                                    if (null != mOnScrollListener) {
                                        mOnScrollListener.onFling(mScrollOrientation,true);
                                    }
                                } else {
                                    if (null != mOnScrollListener) {
                                        mOnScrollListener.onScrollOver(mScrollOrientation,0,mScrollY);
                                    }

                                }
                            } else {
                                if (null != mOnScrollListener) {
                                    mOnScrollListener.onScrollOver(mScrollOrientation,0,mScrollY);
                                }

                            }
                        }
                    } else {
                        int velocity = (int) mVelocityTracker.getXVelocity(mActivePointerId);
                        getPointerIndex(ev, mActivePointerId);
                        if (mActivePointerId != INVALID_POINTER) {
                            final int distance = (int) (ev.getRawX() - mInitialMotionX);
                            // Same decision on x: a rightward fling reports false and a leftward
                            // one true; otherwise onScrollOver receives mScrollX.
                            if (Math.abs(distance) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
                                if (velocity > 0 && distance > 0) {
                                    if (null != mOnScrollListener) {
                                        mOnScrollListener.onFling(mScrollOrientation,false);
                                    }
                                } else if (velocity < 0 && distance < 0) {
                                    if (null != mOnScrollListener) {
                                        mOnScrollListener.onFling(mScrollOrientation,true);
                                    }
                                } else {
                                    if (null != mOnScrollListener) {
                                        mOnScrollListener.onScrollOver(mScrollOrientation,mScrollX,0);
                                    }

                                }
                            } else {
                                if (null != mOnScrollListener) {
                                    mOnScrollListener.onScrollOver(mScrollOrientation,mScrollX,0);
                                }

                            }
                        }
                    }
                    // Totals and the pointer are reset only after a drag, so the next gesture
                    // starts from zero; endDrag also recycles the tracker.
                    mScrollX = 0;
                    mScrollY = 0;
                    mActivePointerId = INVALID_POINTER;
                    endDrag();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                // A new finger takes over, and its position becomes the last point so the next
                // delta does not jump by the gap between fingers. The initial point stays, so
                // fling distance is still measured from the first touch.
                final float y = ev.getY(index) + ev.getRawY() - ev.getY();
                mLastMotionY = y;
                final float x = ev.getX(index) + ev.getRawX() - ev.getX();
                mLastMotionX = x;
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked finger lifts, tracking moves to another finger, and the last
                // point is re-based on its position for the same reason.
                onSecondaryPointerUp(ev);
                if (mActivePointerId == INVALID_POINTER)
                    break;
                final int activeIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                mLastMotionY = ev.getY(activeIndex) + ev.getRawY() - ev.getY();
                mLastMotionX = ev.getX(activeIndex) + ev.getRawX() - ev.getX();
                break;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 50157, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 50157, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }


        // The index of the leaving pointer comes from the action bits. If it is the tracked
        // pointer, the replacement is index 1 when index 0 left, and index 0 otherwise.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void determineDrag(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 50158, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 50158, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }

        // The axis with the larger raw travel wins once it passes the slop: with a 24 px slop, 30
        // px sideways and 10 px down starts a horizontal drag (orientation 0). Equal travel starts
        // nothing. The last point moves to the current position, so the slop is not counted as
        // scroll.
        final int activePointerId = mActivePointerId;
        final int pointerIndex = getPointerIndex(ev, activePointerId);
        if (activePointerId == INVALID_POINTER || pointerIndex == INVALID_POINTER) {
            return;
        } else {
            final float x = ev.getRawX();
            final float dx = x - mInitialMotionX;
            final float xDiff = Math.abs(dx);
            final float yy = ev.getRawY();
            final float yDiff = Math.abs(yy - mInitialMotionY);
            if (xDiff > mTouchSlop && xDiff > yDiff) {
                startDrag();
                mLastMotionX = x;
                mLastMotionY = yy;
                mScrollOrientation = 0;
            } else if (yDiff > mTouchSlop && yDiff > xDiff) {
                startDrag();
                mLastMotionX = x;
                mLastMotionY = yy;
                mScrollOrientation = 1;
            }
        }
    }


    private void startDrag() {
        // From this point onInterceptTouchEvent returns true and onTouchEvent starts reporting
        // scroll steps.
        mIsBeingDragged = true;
        mQuickReturn = false;
        mScrollToEnd = false;
    }

    private void endDrag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50159, new Class[0], Void.TYPE);
            return;
        }

        // Returns to idle. The tracker is recycled to the platform pool and set to null, so the
        // next event obtains a fresh one.
        mQuickReturn = false;
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        mActivePointerId = INVALID_POINTER;

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Left empty, so children cannot stop this layout from intercepting their drags.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setTouchListener(final TouchListener listener) {
        mTouchListener = listener;
    }


    public boolean isCanTouch() {
        return mIsCanTouch;
    }

    public void setCanTouch(boolean canTouch) {
        mIsCanTouch = canTouch;
    }

    /**
     * targetId receives the orientation (0 horizontal, 1 vertical). onScroll gets the step delta
     * and then the running total on the drag axis, with zeros for the other axis. isLastItem is
     * true for an up or left fling.
     */
    public interface OnScrollListener {
        void onScroll(int targetId, float x, float y, float rawX, float rawY);

        void onFling(int targetId, boolean isLastItem);

        void onScrollOver(int targetId, float x, float y);
    }

    /**
     * Receives true on a touch-down and false on up or cancel, from dispatchTouchEvent.
     */
    public interface TouchListener {
        void onTouch(boolean touch);
    }
}
