/*
 * Turns vertical drags on a host view into callbacks that move content between a top and a bottom
 * edge, and tells the host whether it consumed each touch event. The host forwards
 * dispatchTouchEvent and computeScroll here. Once a drag passes the touch slop, the direction goes
 * to Callback.onDirectionChanged. If the callback accepts it, the gesture is marked consumed by
 * its down time, the children get ACTION_CANCEL, and later moves reach onScrollOffset as raw Y
 * deltas. On release, a consumed gesture settles to an edge chosen by fling velocity, through an
 * OverScroller driven by computeScroll and onScrollTo. Moves from bottom to top or back are logged
 * as reduction or enlargement using the static item and isFromMotionFrameLayout, which every
 * instance shares.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.NewMediaApplication;

import org.json.JSONObject;

/**
 * 抽象滑动的行为，根据滑动方向交给 Callback 处理，这里返回是否消费事件。
 */

public final class MotionDirectionHelper {

    /**
     * Shared by every instance; MotionFrameLayout sets it true on each dispatch, and it selects
     * player_inside or player_outside for the logged action_type.
     */
    public static boolean isFromMotionFrameLayout = true;
    /**
     * Static, so it holds the last assigned article for all helpers; logging is skipped while it
     * is null.
     */
    public static Article item;  //used for log
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SuperDispatchTouchAction {
        boolean onCall(MotionEvent event);
    }

    private final View mView;
    private final OverScroller mScroller;
    /**
     * Lets the helper send events to the host's superclass dispatch, bypassing this helper; when
     * null, the cancel and re-dispatch steps are skipped.
     */
    private final SuperDispatchTouchAction mSuperDispatchTouchAction;
    private Callback mCallback;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    /**
     * Screen Y of the last ACTION_DOWN, used only until the first direction is found.
     */
    private float mLastDownY;
    /**
     * Screen Y of the previous move; Integer.MIN_VALUE means no move has been seen since the
     * gesture state was last cleared.
     */
    private int mLastMoveY =  Integer.MIN_VALUE;
    /**
     * Stays -1 (MOTION_DIRECTION_UNKNOW) until the slop is passed, then becomes UP or DOWN, or
     * RESET (0) after resetMotionDirection.
     */
    private int mLastMotionDirection = -1;

    /**
     * Down time of the gesture the callback took over; -1 means none, so isConsumedEvent returns
     * false.
     */
    private long mConsumedMotionEventDownTime = -1;
    /**
     * When false, a gesture that the callback gives back mid-drag is not re-sent to the children
     * as a new ACTION_DOWN.
     */
    private boolean mCanReTakeOverTouchEvent = true;
    private int curYBeforeScale = 0; //record cur Y on ACTION_DOWN, used for log.

    public void setCanReTakeOverTouchEvent(boolean canReTakeOverTouchEvent) {
        mCanReTakeOverTouchEvent = canReTakeOverTouchEvent;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A null overScroller is replaced by a new one with a decelerate-quint interpolator; the touch
     * slop is the platform's scaled value for this context.
     */
    public MotionDirectionHelper(Context context, View view, OverScroller overScroller, SuperDispatchTouchAction superDispatchTouchAction) {
        mView = view;
        if (overScroller == null) {
            Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint);
            mScroller = new OverScroller(context, interpolator);
        } else  {
            mScroller = overScroller;
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mSuperDispatchTouchAction = superDispatchTouchAction;

        // On detach, the velocity tracker is recycled and any settle animation is stopped;
        // dispatchTouchEvent obtains a new tracker the next time the view is touched.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36868, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36868, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (mScroller != null) {
                    mScroller.abortAnimation();
                }
            }
        });
    }

    /**
     * @return  false 表示没有消费事件
     */
    public boolean dispatchTouchEvent (MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 36862, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 36862, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // With no callback, or with edges no more than 1 px apart (as with the default Callback,
        // whose edges are both 0), there is no range to move, so the event is left to the host.
        if (mCallback == null) {
            return false;
        } else if (Math.abs(mCallback.getBottomEdge() - mCallback.getTopEdge()) <= 1) {
            return false;
        }
        int action = MotionEventCompat.getActionMasked(ev);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                // getRawY is screen-relative, so the measured travel does not depend on where the
                // view itself sits.
                mLastDownY = ev.getRawY();
                mVelocityTracker.clear();
                if (mCallback != null) {
                    // Records where the content starts, so release can log whether it ended at the
                    // opposite edge.
                    curYBeforeScale = mCallback.getCurY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float rawY = ev.getRawY();
                if (isConsumedEvent(ev)) {
                    //如果我们已经预期消费事件了，那么就不再向外发送删除ACTION_CANCEL事件了。
                    if (mLastMoveY != Integer.MIN_VALUE) {
                        // The tracker is given the screen Y by temporarily moving the event, so
                        // its velocity matches the raw deltas; the local Y is restored before the
                        // event is used again.
                        float rawX = ev.getX();
                        float downY = ev.getY();
                        ev.setLocation(rawX, rawY);
                        mVelocityTracker.addMovement(ev);
                        ev.setLocation(rawX, downY);
                        int deltaY = (int) rawY - mLastMoveY;
                        // If the callback rejects the offset, the gesture stops being consumed and
                        // the direction becomes RESET, so the next move that differs from
                        // mLastMoveY fires onDirectionChanged again.
                        if (!mCallback.onScrollOffset(deltaY)) {
                            resetMotionDirection();
                            mConsumedMotionEventDownTime = -1;
                            if (mSuperDispatchTouchAction != null && mCanReTakeOverTouchEvent) {
                                // Example: with slop 8 and deltaY -12, slop becomes -9 and the
                                // synthetic down lands 9 px below the current point, one more than
                                // the slop away on the side opposite the drag; the original
                                // location and action are restored afterwards.
                                int slop = mTouchSlop + 1;
                                slop = deltaY <= 0 ? -slop : slop;
                                //外界截断了，说明预期不符合，那么立即发送这次事件，服从外界。
                                ev.setLocation(rawX, downY - slop);
                                ev.setAction(MotionEvent.ACTION_DOWN);
                                mSuperDispatchTouchAction.onCall(ev);
                                ev.setLocation(rawX, downY );
                                ev.setAction(action);
                            }
                        }
                    }
                    // Returns true even when the callback gave the gesture back, so this move is
                    // not dispatched again by the host.
                    mLastMoveY = (int) rawY;
                    return true;
                } else {
                    int motionDirection = mLastMotionDirection;
                    // Before a direction is known, the total travel from the down point must reach
                    // the slop: with slop 8 and a down at 500, a move to 510 gives DOWN and a move
                    // to 505 keeps -1. After that, any nonzero step from the previous move sets
                    // the direction.
                    if (mLastMotionDirection == -1) {
                        final float deltaY = rawY - mLastDownY;
                        motionDirection = Math.abs(deltaY) >= mTouchSlop ? deltaY > 0 ? Callback.MOTION_DIRECTION_DOWN : Callback.MOTION_DIRECTION_UP : motionDirection;
                    } else if (mLastMoveY != Integer.MIN_VALUE && rawY != mLastMoveY){
                        final float deltaY = rawY - mLastMoveY;
                        motionDirection = deltaY > 0 ? Callback.MOTION_DIRECTION_DOWN : Callback.MOTION_DIRECTION_UP;
                    }
                    mLastMoveY = (int) rawY;
                    // Only UP or DOWN that differs from the last direction is reported, so a
                    // steady drag reports once.
                    if (motionDirection > 0 && motionDirection != mLastMotionDirection) {
                        mLastMotionDirection = motionDirection;
                        if (mCallback.onDirectionChanged(mView, motionDirection, false)) {
                            // Recording the down time makes the rest of this gesture consumed. The
                            // children get ACTION_CANCEL on the same event object, whose action is
                            // then put back, and any running settle animation is stopped.
                            mConsumedMotionEventDownTime = ev.getDownTime();
                            if (mSuperDispatchTouchAction != null) {
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                mSuperDispatchTouchAction.onCall(ev);
                                ev.setAction(action);
                            }
                            mScroller.abortAnimation();
                            return true;
                        }
                    }
                    return false;
                }
        }
        // Only non-move actions get here, since both move branches return; ACTION_DOWN just falls
        // through to the state reset below.
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                break;
            default :
                if (isConsumedEvent(ev)) {
                    // Units of 1000 give pixels per second, which smoothScrollToEdge works with.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float yVelocity = mVelocityTracker.getYVelocity();
                    smoothScrollToEdge(yVelocity);
                    mVelocityTracker.clear();
                } else if (mCallback != null){
                    // A gesture that was not consumed still logs reduction or enlargement when the
                    // content now sits at the edge opposite the one recorded at ACTION_DOWN.
                    int curY = mCallback.getCurY();
                    int topEdge = mCallback.getTopEdge();
                    int bottomEdge = mCallback.getBottomEdge();

                    String name = "";

                    if (Math.abs(topEdge - bottomEdge) > 1) {
                        if (curY == topEdge && curYBeforeScale == bottomEdge) {
                            name = "reduction";
                        } else if (curY == bottomEdge && curYBeforeScale == topEdge) {
                            name = "enlargement";
                        }
                    }

                    if (item != null && !StringUtils.isEmpty(name)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (isFromMotionFrameLayout) {
                                jsonObject.put("action_type", "player_inside");
                            } else {
                                jsonObject.put("action_type", "player_outside");
                            }
                        } catch (Exception e) {
                        }
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_player",
                                name, item.mGroupId, 0L, jsonObject);
                    }
                }
                break;
        }
        // Every non-move action clears the gesture state, so the next gesture starts with no
        // direction and nothing consumed.
        mLastMoveY = Integer.MIN_VALUE;
        mLastMotionDirection = -1;
        mConsumedMotionEventDownTime = -1;
        return false;
    }

    private boolean isConsumedEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 36863, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 36863, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // A value of zero or less means no gesture was taken over; otherwise the event belongs to
        // it only if it has the recorded down time.
        return  mConsumedMotionEventDownTime <= 0 ? false : mConsumedMotionEventDownTime == ev.getDownTime();
    }

    public void resetMotionDirection() {
        // Sets RESET (0) only if a direction was already set, and leaves an unknown direction at
        // -1. A reset direction is then picked from mLastMoveY rather than the down point and
        // reported again.
        mLastMotionDirection = mLastMotionDirection != -1 ? Callback.MOTION_DIRECTION_RESET : -1;
    }

    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36864, new Class[0], Void.TYPE);
            return;
        }
        // Must run from the host view's computeScroll; each frame passes the scroller's Y to
        // onScrollTo and requests another frame until the animation ends.
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        final boolean keepScrolling = !mScroller.isFinished();
        if (mCallback != null) {
            mCallback.onScrollTo(mScroller.getCurrY());
        }
        if (keepScrolling) {
            ViewCompat.postInvalidateOnAnimation(mView);
        }
    }

    public boolean isScrolling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36865, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36865, new Class[0], Boolean.TYPE);
        }
        return !mScroller.isFinished();
    }

    public void smoothScrollToEdge(float yVelocity) {
        if (PatchProxy.isSupport(new Object[]{new Float(yVelocity)}, this, changeQuickRedirect, false, 36866, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(yVelocity)}, this, changeQuickRedirect, false, 36866, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (mCallback == null || mScroller == null) {
            return;
        }
        // Any running animation is stopped before curY is read, so the new one starts from the
        // callback's current position.
        mScroller.abortAnimation();
        final int bottomEdge = mCallback.getBottomEdge();
        final int topEdge = mCallback.getTopEdge();
        final int curY = mCallback.getCurY();

        boolean up;
        if (yVelocity == 0) { // 速度为0时按当前位置离哪个边缘更近来决定方向
            // Example: top 0, bottom 600, curY 250 and zero velocity give a midpoint of 300, so up
            // is true and dy is -250.
            final int edge = (bottomEdge + topEdge) / 2;
            up = curY < edge;
        } else {
            // A negative velocity is an upward fling, which settles at the top edge.
            up = yVelocity < 0;
        }

        int dy = up ? (topEdge - curY) : (bottomEdge - curY);
        //log
        if (item != null && Math.abs(topEdge - bottomEdge) > 1) {
            String name = "";
            if (up && curYBeforeScale == bottomEdge) {
                name = "reduction";
            } else if (!up && curYBeforeScale == topEdge) {
                name = "enlargement";

            }
            if (!StringUtils.isEmpty(name)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (isFromMotionFrameLayout) {
                        jsonObject.put("action_type", "player_inside");
                    } else {
                        jsonObject.put("action_type", "player_outside");
                    }
                } catch (Exception e) {
                }
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_player",
                        name, item.mGroupId, 0L, jsonObject);
            }
        }

        // dy / yVelocity is a float division that gives the seconds needed to cover dy at the
        // fling speed; this is made four times longer and clamped to 300–600 ms. Example: dy -250
        // at -2000 px/s gives 125 ms, times 4 is 500 ms. Zero velocity gives 0, which is clamped
        // to 300.
        final int duration = yVelocity != 0 ? 4 * Math.round(1000 * Math.abs(dy / yVelocity)) : 0;
        mScroller.startScroll(0, curY, 0, dy, Math.min(Math.max(duration, 300), 600));
        ViewCompat.postInvalidateOnAnimation(mView);
    }


    public void smoothAutoScrollToEdge(boolean needAutoScrollToTop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needAutoScrollToTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36867, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needAutoScrollToTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36867, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mCallback == null || mScroller == null) {
            return;
        }

        final int bottomEdge = mCallback.getBottomEdge();
        final int topEdge = mCallback.getTopEdge();
        final int curY = mCallback.getCurY();

        // Unlike smoothScrollToEdge, the caller chooses the edge, the duration is a fixed 500 ms
        // and nothing is logged.
        final int dy = needAutoScrollToTop ? (topEdge - curY) : (bottomEdge - curY);
        mScroller.startScroll(0, curY, 0, dy, 500);
        ViewCompat.postInvalidateOnAnimation(mView);
    }



    public static abstract class Callback {
        /**
         * UNKNOW matches the helper's initial -1 for mLastMotionDirection.
         */
        public static final int MOTION_DIRECTION_UNKNOW = -1;
        public static final int MOTION_DIRECTION_RESET = 0;
        public static final int MOTION_DIRECTION_UP = 1;
        public static final int MOTION_DIRECTION_DOWN = 2;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @param dy  本次移动相对上一次的偏移量
         * @return true 表示外界消费事件
         */
        public boolean onScrollOffset(int dy) {
            return false;
        }
        //direction  motion direction
        public boolean onDirectionChanged(View view, int direction, boolean dragging) {
            // Returning true takes over the gesture; the helper passes dragging as false at its
            // only call.
            return false;
        }

        /**
         * Called each animation frame with the scroller's current Y.
         */
        public void onScrollTo(int y) {

        }


        /**
         * The default edges are both 0, so dispatchTouchEvent ignores all events until these are
         * overridden.
         */
        public int getCurY() {
            return 0;
        }

        public int getTopEdge() {
            return 0;
        }

        public int getBottomEdge() {
            return 0;
        }
    }
}
