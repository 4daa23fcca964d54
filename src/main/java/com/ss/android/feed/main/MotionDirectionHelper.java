/*
 * Decides whether a vertical touch gesture should be taken over from the views underneath and,
 * once taken over, turns finger movement into scroll offsets and a settling animation.
 * dispatchTouchEvent tracks raw Y and, once movement passes the touch slop, asks
 * Callback.onDirectionChanged whether to take over. It then sends a CANCEL through
 * SuperDispatchTouchAction and feeds later moves of the same gesture to onScrollOffset. On release
 * it measures velocity and calls smoothScrollToEdge, which picks a target from the Callback edges
 * and CalendarScrollContext state and animates there with a ValueAnimator. scrollToTop uses the
 * OverScroller, which computeScroll steps. Most methods first ask PatchProxy.isSupport and, when
 * it answers true, return PatchProxy.accessDispatch's result instead of running their own body.
 */
package com.ss.android.feed.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.NewsFullscreenShowEvent;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.messagebus.BusProvider;

import org.json.JSONObject;

public final class MotionDirectionHelper {
    private final SuperDispatchTouchAction mSuperDispatchTouchAction;

    /**
     * Raw Y of the previous MOVE; Integer.MIN_VALUE means no move has been seen yet in this
     * gesture.
     */
    private int mLastMoveY = Integer.MIN_VALUE;
    /**
     * Raw Y of the gesture's DOWN, used only while the direction is still UNKNOW to measure
     * movement against the touch slop.
     */
    private float mLastDownY;
    private int mLastMotionDirection = Callback.MOTION_DIRECTION_UNKNOW;
    /**
     * Bit set of RE_TAKEOVER_EDGE_TYPE_* values; 0 means a released takeover never re-sends a DOWN
     * downstream.
     */
    private int mReTakeOverTouchEdgeType;

    /**
     * Down time of the gesture this helper has taken over, or -1 when none; isConsumedEvent
     * compares it with each event's down time.
     */
    private long mConsumedMotionEventDownTime = -1;
    /**
     * Local Y where a synthetic DOWN was last re-sent downstream; Integer.MIN_VALUE when none is
     * pending.
     */
    private int mLastReTakeOverDownY = Integer.MIN_VALUE;

    private static final String TAG = "MotionDirectionHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mTouchSlop;

    private Callback mCallback;

    /**
     * Read once when the class loads and shared by all instances.
     */
    private static float mFlingFriction = ViewConfiguration.getScrollFriction();//获取滑动摩擦力因子
    /**
     * Evaluates to about 2.358, so DECELERATION_RATE - 1 is about 1.358 in the spline formulas
     * below.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));//减速率

    private static final float INFLEXION = 0.35f;
    /**
     * Static, so every constructor overwrites it with its own context's density; for density 3 it
     * becomes 3*160*386.0878*0.84, about 155671.
     */
    private static float mPhysicalCoeff;

    /**
     * Flags may be combined: 3 checks the top edge first, then the bottom edge.
     */
    public static final int RE_TAKEOVER_EDGE_TYPE_TOP = 1;
    public static final int RE_TAKEOVER_EDGE_TYPE_BOOTOM = 2;

    /**
     * Hooks supplied through setCallback; the defaults decline every takeover, so a Callback that
     * does not override onDirectionChanged never lets a gesture be taken over.
     */
    public static abstract class Callback {
        public static final int MOTION_DIRECTION_UNKNOW = -1;
        /**
         * Set when a takeover ends mid-gesture; being 0, it never equals UP or DOWN, so the next
         * move with a direction is reported as a change again.
         */
        public static final int MOTION_DIRECTION_RESET = 0;
        public static final int MOTION_DIRECTION_UP = 1;
        public static final int MOTION_DIRECTION_DOWN = 2;
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onScrollTo(int y) {
        }

        public void onStartScroll(boolean direction) {
        }

        /**
         * Returning true makes the helper take over the rest of this gesture and send a CANCEL
         * downstream.
         */
        public boolean onDirectionChanged(View handleView, int direction) {
            return false;
        }

        /**
         * offsetY is the raw Y change since the previous move, negative when moving up; returning
         * false ends the takeover.
         */
        public boolean onScrollOffset(int offsetY) {
            return false;
        }

        /**
         * The top and bottom edges are compared with getCurY by exact equality to decide whether
         * to re-send a DOWN, and serve as scroll targets.
         */
        public int getTopEdge() {
            return 0;
        }

        public int getBottomEdge() {
            return 0;
        }

        public int getCurY() {
            return 0;
        }
    }

    public void setReTakeOverTouchEventEdgeType(int reTakeOverTouchEdgeType) {
        mReTakeOverTouchEdgeType = reTakeOverTouchEdgeType;
    }

    private final View mView;
    /**
     * Driven only by scrollToTop and computeScroll; smoothScrollToEdge aborts it and animates
     * through mValueAnimator instead.
     */
    final OverScroller mScroller;
    /**
     * One animator reused by scrollByAnim; each call cancels it and swaps its listener.
     */
    ValueAnimator mValueAnimator = new ValueAnimator();

    public MotionDirectionHelper(Context context, View v, OverScroller scroller, SuperDispatchTouchAction d) {
        mView = v;
        mContext = context;
        if (scroller == null) {
            mScroller = new OverScroller(context, AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint));
        } else {
            mScroller = scroller;
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mSuperDispatchTouchAction = d;
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47285, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47285, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The tracker is obtained again lazily by the next dispatchTouchEvent.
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

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Returns true when the helper has handled the event itself; false leaves it for the caller.
     * The same MotionEvent may be re-sent with a temporary action, which is restored before
     * returning.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47273, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47273, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        if (mCallback == null) return false;
        int action = MotionEventCompat.getActionMasked(event);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        //初始化Touch位置
        if (action == MotionEvent.ACTION_DOWN) {//此处初始Y
            // DOWN records its Y here and then falls through to the reset below, so each gesture
            // starts as UNKNOW with no takeover.
            mLastDownY = event.getRawY();
            mVelocityTracker.clear();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Once the finger moves past the slop from where a synthetic DOWN was re-sent, the
            // marker is dropped, so the later UP is not turned into a CANCEL.
            if (mLastReTakeOverDownY != Integer.MIN_VALUE &&
                    Math.abs(event.getY() - mLastReTakeOverDownY) > mTouchSlop) {
                mLastReTakeOverDownY = Integer.MIN_VALUE;
            }
            final int curMotionDirection;
            int offsetY;
            final float y = event.getRawY();
            if (isConsumedEvent(event)) {
                if (mLastMoveY != Integer.MIN_VALUE) {
                    final float originY = event.getY();
                    // 速度按屏幕坐标计算，之后恢复原坐标
                    event.setLocation(event.getX(), y);
                    mVelocityTracker.addMovement(event);
                    event.setLocation(event.getX(), originY);
                    // Both values are raw Y: with mLastMoveY 800 and y 780, offsetY is -20.
                    offsetY = (int) y - mLastMoveY;
                    if (!mCallback.onScrollOffset(offsetY)) {
                        /* 当前事件不再滑动时，判断是否有补发机制 */
                        resetMotionDirection();
                        mConsumedMotionEventDownTime = -1;
                        if (mSuperDispatchTouchAction != null) {
                            boolean start = false;
                            /*滑动到top 重新发送touchEvent*/
                            if (mReTakeOverTouchEdgeType != 0) {
                                if ((mReTakeOverTouchEdgeType & RE_TAKEOVER_EDGE_TYPE_TOP)
                                        == RE_TAKEOVER_EDGE_TYPE_TOP) {
                                    // The bottom edge is tested only when the top edge did not
                                    // match or is not enabled.
                                    start = mCallback.getTopEdge() == mCallback.getCurY();
                                }
                                if (!start && (mReTakeOverTouchEdgeType & RE_TAKEOVER_EDGE_TYPE_BOOTOM)
                                        == RE_TAKEOVER_EDGE_TYPE_BOOTOM) {
                                    start = mCallback.getBottomEdge() == mCallback.getCurY();
                                }

                                if (start) {
                                    // Downstream views receive a fresh DOWN at the current
                                    // position so they can take this gesture; the action is
                                    // restored so the caller still sees a MOVE.
                                    event.setAction(MotionEvent.ACTION_DOWN);
                                    mSuperDispatchTouchAction.onCall(event);
                                    event.setAction(action);
                                    mLastReTakeOverDownY = (int) originY;
                                }
                            }
                        }
                    }
                }
                // Updated even after a release, so the next offset is measured from this event.
                mLastMoveY = (int) y;
                return true;
            }
            //子View未消耗竖行事件，尝试消耗
            if (mLastMotionDirection == Callback.MOTION_DIRECTION_UNKNOW) {
                final float deltaY = y - mLastDownY;
                // While UNKNOW, movement is measured from the DOWN: with slop 16 and DOWN at 500,
                // a move to 510 keeps UNKNOW and reports nothing, while 520 gives DOWN.
                curMotionDirection = Math.abs(deltaY) < mTouchSlop ? mLastMotionDirection :
                        (deltaY > 0 ? Callback.MOTION_DIRECTION_DOWN : Callback.MOTION_DIRECTION_UP);
            } else {
                // After RESET, direction comes from the last move alone with no slop; an unchanged
                // Y keeps the previous value.
                curMotionDirection = mLastMoveY == Integer.MIN_VALUE || y == mLastMoveY ? mLastMotionDirection :
                        (y - mLastMoveY > 0 ? Callback.MOTION_DIRECTION_DOWN : Callback.MOTION_DIRECTION_UP);
            }
            mLastMoveY = (int) y;
            // UNKNOW (-1) and RESET (0) are never reported; only a switch to UP or DOWN reaches
            // the callback.
            if (curMotionDirection > 0 && curMotionDirection != mLastMotionDirection) {
                mLastMotionDirection = curMotionDirection;
                final boolean consumed = mCallback.onDirectionChanged(mView, curMotionDirection);
                Logger.d(TAG, "dispatchTouchEvent: consumed = " + consumed + " curMotionDirection = " + curMotionDirection);
                if (consumed) {
                    // 接管后续竖向事件，向下层发送 CANCEL
                    mConsumedMotionEventDownTime = event.getDownTime();
                    if (mSuperDispatchTouchAction != null) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        mSuperDispatchTouchAction.onCall(event);
                        event.setAction(action);
                    }
                    // A touch that is taken over stops any running scrollToTop animation.
                    mScroller.abortAnimation();
                    return true;
                }
            }
            return false;
        }

        // Any action other than DOWN and MOVE, including UP, CANCEL and pointer changes, ends the
        // gesture here.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isConsumedEvent(event)) {
                // Velocity is in pixels per second, capped at the platform maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                JSONObject params = new JSONObject();
                try {
                    // 1 when the release moves upward (negative velocity), otherwise 0.
                    params.put("is_news_sticky", mVelocityTracker.getYVelocity() < 0 ? 1 : 0);
                } catch (Exception e) {

                }
                AppLogNewUtils.onEventV3("slide_up_on_homepage", params);
                // mLastMotionDirection still holds this gesture's direction here because the reset
                // follows this call.
                smoothScrollToEdge(mVelocityTracker.getYVelocity());
                mVelocityTracker.clear();
            }
        }

        // These resets also run for DOWN, clearing any takeover left from an earlier gesture.
        mLastMoveY = Integer.MIN_VALUE;
        mLastMotionDirection = Callback.MOTION_DIRECTION_UNKNOW;
        mConsumedMotionEventDownTime = -1;
        // An UP that follows a re-sent DOWN, with no slop-breaking move since, goes downstream as
        // a CANCEL and is reported as handled.
        if (action == MotionEvent.ACTION_UP &&
                mLastReTakeOverDownY != Integer.MIN_VALUE &&
                mSuperDispatchTouchAction != null) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            mSuperDispatchTouchAction.onCall(event);
            event.setAction(action);
            mLastReTakeOverDownY = Integer.MIN_VALUE;
            return true;
        }
        mLastReTakeOverDownY = Integer.MIN_VALUE;
        return false;
    }

    private boolean isConsumedEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47274, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47274, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Down time identifies the gesture: a new DOWN has a new down time, so a stale stored
            // value never matches.
            return mConsumedMotionEventDownTime > 0 && mConsumedMotionEventDownTime == event.getDownTime();
        }
    }

    public void resetMotionDirection() {
        // Leaves UNKNOW unchanged so a gesture that never had a direction keeps using the slop
        // test.
        mLastMotionDirection = mLastMotionDirection != Callback.MOTION_DIRECTION_UNKNOW ? Callback.MOTION_DIRECTION_RESET : Callback.MOTION_DIRECTION_UNKNOW;
    }

    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47275, new Class[0], Void.TYPE);
        } else if (mScroller.computeScrollOffset()) {
            // Read before onScrollTo so the last step, where the scroller has just finished, still
            // reports its final Y but schedules no further frame.
            boolean needInvalidate = !mScroller.isFinished();
            if (mCallback != null) {
                mCallback.onScrollTo(mScroller.getCurrY());
            }
            if (needInvalidate) {
                ViewCompat.postInvalidateOnAnimation(mView);
            }
        }
    }

    /**
     * Reflects only mScroller, not the ValueAnimator run by smoothScrollToEdge.
     */
    public boolean isScrolling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47276, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47276, new Class[0], Boolean.TYPE);
        } else {
            return !mScroller.isFinished();
        }
    }


    /**
     * 获取惯性滑动参数
     */
    private double getSplineDeceleration(int velocity) {//velocity -> deceleration
        if (PatchProxy.isSupport(new Object[]{velocity}, this, changeQuickRedirect, false, 47277, new Class[]{Integer.TYPE}, Double.TYPE)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{velocity}, this, changeQuickRedirect, false, 47277, new Class[]{Integer.TYPE}, Double.TYPE);
        } else {
            // With friction 0.015 and density 3, friction*coeff is about 2335; for velocity 3000
            // this gives ln(1050/2335), about -0.799.
            return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));//X=ln(INFLEXION*|V|/(mFlingFriction*mPhysicalCoeff))
        }
    }

    /**
     * 位移=>减速度
     * @param distance 位移
     * @return 减速度
     */
    private static double getSplineDecelerationByDistance(double distance) {
        // Inverse of getSplineFlingDistance: returns the l value that that method would turn back
        // into this distance.
        if (PatchProxy.isSupport(new Object[]{new Double(distance)}, null, changeQuickRedirect, true, 47278, new Class[]{Double.TYPE}, Double.TYPE)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(distance)}, null, changeQuickRedirect, true, 47278, new Class[]{Double.TYPE}, Double.TYPE);
        } else {
            double decelMinusOne = DECELERATION_RATE - 1.0;
            return decelMinusOne * Math.log(distance / (mFlingFriction * mPhysicalCoeff)) / DECELERATION_RATE;
        }
    }

    /**
     * 速度=》位移
     * @param velocity 速度
     * @return 位移
     */
    private double getSplineFlingDistance(int velocity) {
        if (PatchProxy.isSupport(new Object[]{velocity}, this, changeQuickRedirect, false, 47279, new Class[]{Integer.TYPE}, Double.TYPE)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{velocity}, this, changeQuickRedirect, false, 47279, new Class[]{Integer.TYPE}, Double.TYPE);
        } else {
            // Continuing the example, l = -0.799 gives 2335*exp(2.358/1.358*-0.799), about 583 px.
            double l = getSplineDeceleration(velocity);
            double decelMinusOne = DECELERATION_RATE - 1.0;
            return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE /
                    decelMinusOne * l);
        }
    }

    /**
     * 速度=》时长
     *
     * @param velocity 速度
     */
    private int getSplineFlingDuration(int velocity) {
        if (PatchProxy.isSupport(new Object[]{velocity}, this, changeQuickRedirect, false, 47280, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{velocity}, this, changeQuickRedirect, false, 47280, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            // For l = -0.799 this gives 1000*exp(-0.799/1.358), about 555 ms.
            final double l = getSplineDeceleration(velocity);
            double decelMinusOne = DECELERATION_RATE - 1.0;
            return (int) (1000.0 * Math.exp(l / decelMinusOne));
        }
    }


    private void scrollByAnim(float oldY, float newY, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Float(oldY), new Float(newY), new Integer(duration)}, this, changeQuickRedirect, false, 47281, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(oldY), new Float(newY), new Integer(duration)}, this, changeQuickRedirect, false, 47281, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cancelling and clearing listeners first keeps only one animation and one listener
        // reporting at a time.
        mValueAnimator.cancel();
        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.setFloatValues(oldY, newY);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 47286, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 47286, new Class[]{ValueAnimator.class}, Void.TYPE);
                } else {
                    float value = (Float) animation.getAnimatedValue();
                    if (mCallback != null) {
                        // Values are truncated to int, so the Callback receives absolute Y
                        // positions.
                        mCallback.onScrollTo((int) value);
                    }
                }
            }
        });
        mValueAnimator.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_quint));//默认减速设置
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    /**
     * Chooses where the view should settle after a release at yVelocity (pixels per second,
     * negative upward) and animates there through scrollByAnim. Returns false only when there is
     * no Callback or, in the first branch, when the distance is 0.
     */
    public boolean smoothScrollToEdge(float yVelocity) {
        if (PatchProxy.isSupport(new Object[]{new Float(yVelocity)}, this, changeQuickRedirect, false, 47282, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Float(yVelocity)}, this, changeQuickRedirect, false, 47282, new Class[]{Float.TYPE}, Boolean.TYPE);
        }
        if (mCallback == null) return false;

        int targetY;
        int curY;
        boolean smoothScrollToTop = false;

        // edge starts at the initial translation and targetY at the top edge; the branches below
        // may replace either before the distance is taken.
        int edge = CalendarScrollContext.inst().getInitTransY();
        targetY = mCallback.getTopEdge();
        curY = mCallback.getCurY();

        mScroller.abortAnimation();

        Logger.e(TAG, "smoothScrollToEdge:  getCurrentTransY() = " + CalendarScrollContext.inst().getCurrentTransY()
                + "  getInitTransY = " + CalendarScrollContext.inst().getInitTransY());

        // This branch snaps between fixed targets; the else branch follows the spline fling
        // distance.
        if (CalendarScrollContext.inst().isFeedInitShow() || CalendarScrollContext.inst().isShouldStickTop()) {
            Logger.e(TAG, "smoothScrollToEdge: 老的滑动逻辑");

            boolean isScrollUp = false;

            if (CalendarScrollContext.inst().getCurrentTransY() < CalendarScrollContext.inst().getInitTransY()) {
                if (yVelocity == 0) {
                    if (mLastMotionDirection == Callback.MOTION_DIRECTION_UP || mLastMotionDirection == Callback.MOTION_DIRECTION_DOWN) {
                        smoothScrollToTop = mLastMotionDirection == Callback.MOTION_DIRECTION_UP;
                    } else {
                        // With no velocity and no known direction, the nearer side wins: top 0,
                        // initTransY 600, curY 200 gives 200 < 300, so it scrolls to the top.
                        smoothScrollToTop = curY < (targetY + edge) / 2;
                    }
                    isScrollUp = smoothScrollToTop;
                } else if (yVelocity < 0) {
                    isScrollUp = true;
                    smoothScrollToTop = true;
                } else {
                    edge = CalendarScrollContext.inst().getInitTransY();
                    isScrollUp = false;
                    smoothScrollToTop = false;
                }
            } else {
                // For either status value, a velocity of 0 or upward targets initTransY and a
                // downward one targets 0.
                if (CalendarScrollContext.inst().getCurrentStatus() == 2) {
                    if (yVelocity <= 0) {
                        isScrollUp = true;
                        targetY = CalendarScrollContext.inst().getInitTransY();
                    } else {
                        isScrollUp = false;
                        edge = 0;
                    }
                } else {
                    if (yVelocity <= 0) {
                        isScrollUp = true;
                        targetY = CalendarScrollContext.inst().getInitTransY();
                    } else {
                        isScrollUp = false;
                        edge = 0;
                    }
                }
            }
            // Example: scrolling up with targetY 0 and curY 200 gives distance -200.
            int distance = isScrollUp ? targetY - curY : edge - curY;

            mCallback.onStartScroll(smoothScrollToTop);
            Logger.e(TAG, "smoothScrollToEdge: distance = " + distance + " isScrollUp = " + isScrollUp + " curY = " + curY + ", scrollToTop:" + smoothScrollToTop);
            // Only the sub-branch above can set smoothScrollToTop, so the full-feed flag and event
            // come only from there.
            if (isScrollUp && smoothScrollToTop) {
                AppData.inst().setShowFullFeed(true);
                BusProvider.post(new NewsFullscreenShowEvent(true));
            }
            // onStartScroll and the full-feed event have already happened when a zero distance
            // returns false.
            if (distance == 0) return false;
            int duration = 0;
            if (yVelocity != 0) {
                // Four times the constant-speed time: distance -200 at -1000 px/s gives 4*200 =
                // 800 ms, then clamped below.
                duration = 4 * Math.round(1000 * Math.abs(distance / yVelocity));
            }

            if (yVelocity < 0) {
                AppLogNewUtils.onEventV3("news_fullscreen_show", null);
            }
            // Duration is clamped to 300..600 ms, so a release with zero velocity still animates
            // for 300 ms.
            scrollByAnim(curY, curY + distance, Math.min(Math.max(duration, 300), 600));
            ViewCompat.postInvalidateOnAnimation(mView);
        } else {
            Logger.d(TAG, "smoothScrollToEdge: yVelocity = " + yVelocity + " mMinimumVelocity = " + mMinimumVelocity);
            int destY;
            // The test is strict, so a release at exactly the minimum fling velocity takes the
            // slow path.
            if (Math.abs(yVelocity) > mMinimumVelocity) {
                double distance = getSplineFlingDistance((int) yVelocity);
                int duration = getSplineFlingDuration((int) yVelocity);
                Logger.d(TAG, "smoothScrollToEdge: distance = " + distance + " during = " + duration + " CalendarScrollContext.inst().isFeedCanSee() = " + CalendarScrollContext.inst().isFeedCanSee());
                // 向上滑动
                if (yVelocity < 0) {
                    Logger.d(TAG, "smoothScrollToEdge: feed 没有出现, 则自有滑动, 看滑动具体, 不过有个最大阈值");
                    View feedViewBox = CalendarScrollContext.inst().getFeedViewBox();
                    Rect rect = new Rect();
                    feedViewBox.getGlobalVisibleRect(rect);
                    // The upward distance is capped by the feed box's on-screen top: rect.top 900
                    // and a max value of 200 cap it at 700, so 583 stays 583.
                    float maxFlingUpVal = rect.top - CalendarScrollContext.inst().getFlingMaxVal();
                    distance = distance > maxFlingUpVal ? maxFlingUpVal : distance;
                    Logger.d(TAG, "smoothScrollToEdge: maxFlingUpVal = " + maxFlingUpVal + " rect.top  = " + rect.top + " distance - " + distance + " curY = " + curY + " (curY -distance) = " + (curY - distance) + " topEdge = " + targetY);

                    // In status 2 with the translation past its initial value, an upward fling
                    // jumps to the top edge regardless of the computed distance.
                    if (CalendarScrollContext.inst().getCurrentStatus() == 2) {
                        if (CalendarScrollContext.inst().getCurrentTransY() > CalendarScrollContext.inst().getInitTransY()) {
                            Log.e(TAG, "smoothScrollToEdge:  week -> month 向上滑动, 直接滑动到顶部 显示 feed");
                            scrollByAnim(curY, targetY, Math.min(Math.max(duration, 300), 600));
                            return true;
                        }
                    }

                    scrollByAnim(curY, (float) (curY - distance), Math.min(Math.max(duration, 300), 600));
                    return true;
                }

                destY = (int) (curY + distance);
                // Downward flings never settle past 0: curY -400 plus 583 gives 183, clamped to 0.
                destY = destY > 0 ? 0 : destY;

                Logger.d(TAG, "smoothScrollToEdge: endY = " + destY);

                if (CalendarScrollContext.inst().getCurrentStatus() == 2) {
                    if (CalendarScrollContext.inst().getCurrentTransY() > CalendarScrollContext.inst().getInitTransY()) {
                        Log.e(TAG, "smoothScrollToEdge:  week -> month 向下滑动");
                        scrollByAnim(curY, 0, Math.min(Math.max(duration, 300), 600));
                        return true;
                    }
                }

                scrollByAnim(curY, destY, Math.min(Math.max(duration, 300), 600));
                return true;
            } else {
                // Slow releases animate only in status 2 with the translation past its initial
                // value; every other slow release leaves the position unchanged and still returns
                // true.
                if (CalendarScrollContext.inst().getCurrentStatus() == 2) {
                    if (CalendarScrollContext.inst().getCurrentTransY() > CalendarScrollContext.inst().getInitTransY()) {
                        Log.e(TAG, "smoothScrollToEdge:  week -> month 缓慢 滑动");
                        Log.e(TAG, "smoothScrollToEdge:getCurrentTransY = " + CalendarScrollContext.inst().getCurrentTransY() + " getInitTransY = " + CalendarScrollContext.inst().getInitTransY());

                        /*手指抬起时，移动距离小于50dp则回到week状态*/
                        if (CalendarScrollContext.inst().getCurrentTransY() - CalendarScrollContext.inst().getInitTransY() < UIUtils.dip2Px(mContext, 50f)) {
                            Log.e(TAG, "smoothScrollToEdge:week -> month 缓慢 滑动 回到 week 状态 ");
                            targetY = CalendarScrollContext.inst().getInitTransY();
                        } else {
                            targetY = 0;
                        }
                        scrollByAnim(curY, targetY, 300);
                    }
                    return true;
                }
            }
        }
        // Reached after a slow release outside status 2 and after the first branch; both report
        // true.
        return true;
    }

    /**
     * Scrolls to the top edge over duration ms through mScroller, which computeScroll then steps
     * frame by frame. onStartScroll(true) runs even when already at the top, which returns false.
     */
    public boolean scrollToTop(int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 47283, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 47283, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            Logger.d(TAG, "scrollToTopNoAnim() called");
            if (mCallback == null) return false;
            this.mScroller.abortAnimation();
            int edge = mCallback.getTopEdge();
            int curY = mCallback.getCurY();
            int distance = edge - curY;
            mCallback.onStartScroll(true);
            if (distance == 0) return false;
            // With duration 0 the scroller is not yet finished, so the target is applied by the
            // next computeScroll rather than at once.
            mScroller.startScroll(0, curY, 0, distance, duration);
            ViewCompat.postInvalidateOnAnimation(mView);
            return true;
        }
    }

    public boolean scrollToTopNoAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47284, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47284, new Class[0], Boolean.TYPE);
        } else {
            return scrollToTop(0);
        }
    }


    /**
     * Passes an event to the downstream dispatch; the helper uses it to send synthetic CANCEL and
     * DOWN events and ignores the returned value.
     */
    public interface SuperDispatchTouchAction {
        boolean onCall(MotionEvent event);
    }
}
