/*
 * Lets the user leave an activity by dragging its content away. A rightward drag over the first
 * page of a ViewPager slides the content off to the right. A downward drag shrinks and moves the
 * content; on release it either springs back or flies into a target rectangle described by
 * DesImgInfo. attachToActivity moves the window's content root into this layout, setExitImageInfo
 * sets the target and the anim_view image, onInterceptTouchEvent chooses the gesture kind, and
 * onTouchEvent applies it through a Scroller (advanced in computeScroll) or animator sets.
 * dispatchDraw paints the background, target rectangle and edge shadow, ScaleListener hears each
 * stage, and the exit paths finish the activity.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;

import java.util.LinkedList;
import java.util.List;

public class SwipeFlingScaleLayout extends FrameLayout {
    private static final String TAG = SwipeFlingScaleLayout.class.getSimpleName();

    /**
     * Read by every method that starts with PatchProxy.isSupport; when that check reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the method body after it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base scale at zero drag distance; calScale subtracts the drag fraction from it.
     */
    private static final float SCALE_CONSTANTS = 1f;
    /**
     * Duration in milliseconds of the spring-back and exit animations; scrollRight also scales it
     * by the distance left to travel.
     */
    private static final int ANIM_TIME = 230;
    // data
    private List<ViewPager> mViewPagers = new LinkedList<>();
    /**
     * Drives the horizontal slide of mContentView; it only computes positions, and computeScroll
     * applies them each frame.
     */
    private Scroller mScroller;
    private boolean mEnableScale = true; //enable scale whole layout
    private boolean mEnableSwipeHorizontal = true; //enable swipe left && right
    /**
     * -1 means not yet computed; ensureDesScale fills in the target-to-child width ratio once and
     * keeps it for all later calls.
     */
    private float mDesScaleX = -1; //dismiss target image scale x
    private float mDesScaleY = -1; //dismiss target image scale y
    private int mMinFlingVelocity; //min fling velocity
    private int mMaxFlingVelocity; //max fling velocity
    private DesImgInfo mDesImgeInfo; //dismiss target image info
    private int mShadowWidth = 100;
    private int mShadowStartColor = 0xFF888888;
    private int mShadowEndColor = 0xFF000000;
    private int mRectColor = 0xFFFFFFFF;
    private int mBackColor = Color.WHITE;
    private int mStatusBarHeight = 0;
    private Activity mActivity;
    /**
     * Reset to false on every intercepted event, and again at the end of ACTION_UP and
     * ACTION_CANCEL in onTouchEvent.
     */
    private boolean hasCaculatedVolecity;
    //tools
    private Paint mBagPaint;
    private Paint mShadowPaint;
    private Paint mWhiteRectPaint;
    /**
     * Set by onInterceptTouchEvent at the moment it claims a gesture; onTouchEvent reads it to
     * choose between horizontal slide and vertical scale for the rest of that gesture.
     */
    private boolean mIsXMoveFirst;

    /**
     * Raw screen coordinates of the ACTION_DOWN; every drag distance and slop test is measured
     * from here, and dispatchDraw treats downX == 0 as no touch yet.
     */
    private int downX;
    private int downY;

    /**
     * Last raw position seen in ACTION_MOVE, so the horizontal slide can scroll by the per-event
     * delta instead of the total distance.
     */
    private int tempX;
    private int tempY;

    private boolean isSilding; //is sliding
    /**
     * True once an exit is committed (scrollRight or scaleOut); it hides the background in
     * dispatchDraw and lets computeScroll report onFlingEnd.
     */
    private boolean isFinish; //is finished
    /**
     * One-shot flag set when a gesture is intercepted, so onScaleStart fires on the first scaling
     * move only.
     */
    private boolean mFirstScale;
    //Tool for desturing
    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    //单位，是像素
    private int viewWidth;
    /**
     * The moved-in content root; it is scaled and translated during the vertical gesture.
     * mContentView is its parent, which after attachToActivity is this layout, so scrolling
     * mContentView slides the content.
     */
    private View mChild;
    private View mContentView;
    private SimpleDraweeView mAnimView;
    /**
     * Set when the exit animation ends; it stops dispatchDraw from painting the target rectangle
     * and background afterwards.
     */
    private boolean mChildAnimEnd;
    private ScaleListener mScaleListener;

    public interface ScaleListener {
        void onScaleUp();

        void onScaleStart();

        void onScaleReset();

        void onScaleEnd(boolean toBig);

        void onFlingEnd();
    }

    public SwipeFlingScaleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the Swipe style attributes, falling back to an 8dp shadow, the theme resource colours
     * and white. Touch slop and fling velocity limits come from ViewConfiguration in pixels scaled
     * to the device.
     */
    public SwipeFlingScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTArray = context.obtainStyledAttributes(attrs, R.styleable.Swipe);
        mShadowWidth = mTArray.getDimensionPixelSize(R.styleable.Swipe_edgeWidth, (int) UIUtils.dip2Px(context, 8));
        mShadowStartColor = mTArray.getColor(R.styleable.Swipe_edgeStartColor, context.getResources().getColor(R.color.shadow_start_color));
        mShadowEndColor = mTArray.getColor(R.styleable.Swipe_edgeEndColor, context.getResources().getColor(R.color.shadow_end_color));
        mRectColor = mTArray.getColor(R.styleable.Swipe_rectColor, Color.WHITE);
        mBackColor = mTArray.getColor(R.styleable.Swipe_backColor, context.getResources().getColor(R.color.scale_back_color));
        mTArray.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mBagPaint = new Paint();
        mBagPaint.setColor(mBackColor);
        mBagPaint.setAntiAlias(true);
        mShadowPaint = new Paint();
        mWhiteRectPaint = new Paint();
        mWhiteRectPaint.setAntiAlias(true);
        mWhiteRectPaint.setColor(mRectColor);
        ViewConfiguration mViewConf = ViewConfiguration.get(context);
        mMaxFlingVelocity = mViewConf.getScaledMaximumFlingVelocity();
        mMinFlingVelocity = mViewConf.getScaledMinimumFlingVelocity();
    }

    /**
     * Call once the activity's window exists. The decor's first child is given the window
     * background so it stays opaque while it moves. It is then removed from the decor and added to
     * this layout, and this layout takes its place in the decor. The addView must come before
     * setContentView, because setContentView records the view's current parent as mContentView.
     */
    public void attachToActivity(final Activity activity, DesImgInfo desImgeInfo, String exitImageUrl) {
        if (PatchProxy.isSupport(new Object[]{activity, desImgeInfo, exitImageUrl}, this, changeQuickRedirect, false, 54815, new Class[]{Activity.class, DesImgInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, desImgeInfo, exitImageUrl}, this, changeQuickRedirect, false, 54815, new Class[]{Activity.class, DesImgInfo.class, String.class}, Void.TYPE);
            return;
        }
        mActivity = activity;
        mStatusBarHeight = UIUtils.getStatusBarHeight(activity);
        TypedArray ta = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowBackground});
        int drawableRes = ta.getResourceId(0, 0);
        ta.recycle();
        View decor = activity.getWindow().getDecorView();

        if (decor instanceof ViewGroup) {
            ViewGroup decorChild = (ViewGroup) decor;
            View view = decorChild.getChildAt(0);
            view.setBackgroundResource(drawableRes);
            decorChild.removeView(view);
            addView(view);
            setContentView(view);
            decorChild.addView(this);
        } else {
            ExceptionMonitor.ensureNotReachHere("SwipeFlingScaleLayout : decor is not instanceof ViewGroup");
        }
        setExitImageInfo(desImgeInfo, exitImageUrl);
    }


    /**
     * A null target becomes a 1x1 rectangle at the screen centre, so the exit still shrinks toward
     * the middle. Off the main thread the call re-posts itself through mAnimView.post with the
     * already stored target; it then shows or clears the exit image and sizes anim_view to the
     * target. It returns early, leaving the image unchanged, when no anim_view is found.
     */
    public synchronized void setExitImageInfo(DesImgInfo desImgeInfo, final String exitImageUrl) {
        if (PatchProxy.isSupport(new Object[]{desImgeInfo, exitImageUrl}, this, changeQuickRedirect, false, 54816, new Class[]{DesImgInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{desImgeInfo, exitImageUrl}, this, changeQuickRedirect, false, 54816, new Class[]{DesImgInfo.class, String.class}, Void.TYPE);
            return;
        }
        if (desImgeInfo == null) {
            desImgeInfo = new DesImgInfo();
            desImgeInfo.setHeight(1);
            desImgeInfo.setWidth(1);
            desImgeInfo.setLocationX(UIUtils.getScreenWidth(getContext()) / 2);
            desImgeInfo.setLocationY(UIUtils.getScreenHeight(getContext()) / 2);
        }
        mDesImgeInfo = desImgeInfo;
        if (mAnimView == null) {
            mAnimView = (SimpleDraweeView) findViewById(R.id.anim_view);
        }
        if (mAnimView == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mAnimView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54831, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54831, new Class[0], Void.TYPE);
                        return;
                    }
                    setExitImageInfo(mDesImgeInfo, exitImageUrl);
                }
            });
            return;
        }
        // Kept hidden until scaleOut shows it at the start of the exit.
        mAnimView.setVisibility(INVISIBLE);
        ViewGroup.LayoutParams animParams = mAnimView.getLayoutParams();
        if (TextUtils.isEmpty(exitImageUrl)) {
            mAnimView.setImageDrawable(null);
        } else {
            Uri uri = null;
            // A parse failure is printed and treated like an empty URL, clearing the image.
            try {
                uri = Uri.parse(exitImageUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (uri != null) {
                mAnimView.setImageURI(uri);
            } else {
                mAnimView.setImageDrawable(null);
            }
        }

        // anim_view takes the target's exact pixel size, so scaleOut can animate its scale back to
        // 1 and have it land as large as the target.
        if (mDesImgeInfo != null) {
            animParams.width = mDesImgeInfo.getWidth();
            animParams.height = mDesImgeInfo.getHeight();
        }
    }

    /**
     * Stores the content view and its parent; with the call order in attachToActivity the parent
     * is this layout.
     */
    private void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54817, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54817, new Class[]{View.class}, Void.TYPE);
        } else {
            mChild = view;
            mContentView = (View) view.getParent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54818, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54818, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // With both gestures disabled, events pass straight to the children.
        if (!mEnableScale && !mEnableSwipeHorizontal) return false;
        // The pager under the finger, if any, decides whether a horizontal swipe may start.
        ViewPager currentViewPager = getTouchViewPager(mViewPagers, ev);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        hasCaculatedVolecity = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // tempX and tempY start at the down point so the first MOVE in onTouchEvent
                // scrolls by its full offset.
                tempX = downX = (int) ev.getRawX();
                tempY = downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) ev.getRawX();
                int currentY = (int) ev.getRawY();
                // Rightward only, since the signed dx must pass the slop, and mostly horizontal:
                // with a slop of 16, dx 50 and dy 20 give 50 > 16 and 50 > 2*20, so it passes.
                boolean canXMove = currentX - downX > mTouchSlop && (Math.abs(currentX - downX) > 2 * Math.abs(currentY - downY));
                // Horizontal swipe is allowed only over a ViewPager showing page 0; with no pager
                // under the finger it never starts.
                boolean findViewPagerFirst = currentViewPager != null && currentViewPager.getCurrentItem() == 0;
                mIsXMoveFirst = canXMove && findViewPagerFirst && mEnableSwipeHorizontal;
                // Velocity in pixels per second, with no cap here.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xveloctiy = 0;
                float yveloctiy = 0;
                boolean canYMoveFirst = false;
                if (!hasCaculatedVolecity) {
                    xveloctiy = mVelocityTracker.getXVelocity();
                    yveloctiy = mVelocityTracker.getYVelocity();
                    // Needs a downward (positive) y velocity larger than the x velocity and above
                    // the minimum fling velocity.
                    if (Math.abs(yveloctiy) > Math.abs(xveloctiy) && yveloctiy > mMinFlingVelocity) {
                        canYMoveFirst = true;
                        hasCaculatedVolecity = true;
                    }
                }
                boolean canYMove = currentY - downY > mTouchSlop && !mIsXMoveFirst && mEnableScale && canYMoveFirst;
                // Returning true sends the rest of the gesture to onTouchEvent, and this method is
                // not called again for it, so mIsXMoveFirst keeps the value set here. Downward
                // drags starting inside the status bar height are not claimed.
                if (mIsXMoveFirst || (canYMove && downY >= UIUtils.getStatusBarHeight(getContext()))) {
                    mFirstScale = true;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Needs mChild laid out: for a 200 px target on a 1080 px wide child, mDesScaleX becomes
     * 200/1080 ≈ 0.185.
     */
    private synchronized void ensureDesScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54819, new Class[0], Void.TYPE);
            return;
        }
        if (mDesImgeInfo == null) {
            return;
        }
        if (mDesScaleX == -1) {
            mDesScaleX = mDesImgeInfo.getWidth() * 1.0f / mChild.getWidth();
        }
        if (mDesScaleY == -1) {
            mDesScaleY = mDesImgeInfo.getHeight() * 1.0f / mChild.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54820, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54820, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // A tracker recycled by the previous ACTION_UP is replaced here.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Returning false leaves this event unhandled, so the caller may pass it on.
        if (!mEnableScale && !mEnableSwipeHorizontal) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) ev.getRawX();
                int currentY = (int) ev.getRawY();
                // Positive when the finger moved left since the last event, so scrollBy(detX)
                // moves the content with the finger: a finger moving right by 20 gives detX -20
                // and scrollX drops by 20.
                int detX = tempX - currentX;
                tempX = currentX;
                tempY = currentY;
                mVelocityTracker.addMovement(ev);
                // Once past the slop on either axis the gesture counts as sliding; right or down
                // only, since the differences are signed.
                if (currentX - downX > mTouchSlop || currentY - downY > mTouchSlop) {
                    isSilding = true;
                    if (mIsXMoveFirst && mEnableSwipeHorizontal) {
                        // The content follows the finger only while it is right of the down point;
                        // moves back to the left of it are ignored.
                        if (currentX - downX >= 0)
                            mContentView.scrollBy(detX, 0);
                    } else {
                        if (mDesImgeInfo != null) {
                            // The content is moved and scaled only while the finger is below the
                            // down point. The scale follows vertical distance only, and the
                            // translation follows the finger at 1/1.2 of its travel, so a 120 px
                            // drag moves the content 100 px.
                            if (currentY - downY >= 0) {
                                ensureDesScale();
                                mChild.setTranslationX(calTrans(currentX - downX));
                                mChild.setTranslationY(calTrans(currentY - downY));
                                mChild.setScaleX(calScale(currentY - downY));
                                mChild.setScaleY(calScale(currentY - downY));
                                // The background alpha in dispatchDraw depends on the new scale,
                                // so this view is redrawn as well.
                                postInvalidate();
                                if (mScaleListener != null && mFirstScale) {
                                    mScaleListener.onScaleStart();
                                    mFirstScale = false;
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsXMoveFirst) {
                    // Velocity in pixels per second, capped at the maximum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int veloctiyX = (int) mVelocityTracker.getXVelocity();
                    int veloctiyY = (int) mVelocityTracker.getYVelocity();
                    isSilding = false;

                    // Exit on a mostly horizontal fling faster than the minimum, or when the
                    // content is already scrolled at least half its width. For a 1080 px width,
                    // scrollX -540 or less exits; otherwise it slides back.
                    if (veloctiyX > Math.abs(veloctiyY) && veloctiyX > mMinFlingVelocity) {
                        scrollRight();
                    } else if (mContentView.getScrollX() <= -viewWidth / 2) {
                        scrollRight();
                    } else {
                        scrollOrigin();
                        isFinish = false;
                    }
                } else if (mDesImgeInfo != null) {
                    // Spring-back threshold: scale 0.9 means the finger dropped 10% of the child
                    // height. On a 1500 px child, a 100 px drag (scale ≈ 0.933) springs back and a
                    // 300 px drag (scale 0.8) exits.
                    boolean isBack = mChild.getScaleY() >= 0.9f;
                    if (isBack || mDesImgeInfo == null) {
                        ObjectAnimator CscaleX = ObjectAnimator.ofFloat(mChild, "scaleX", mChild.getScaleX(), 1);
                        ObjectAnimator CscaleY = ObjectAnimator.ofFloat(mChild, "scaleY", mChild.getScaleY(), 1);
                        ObjectAnimator CtranslationX = ObjectAnimator.ofFloat(mChild, "translationX", mChild.getTranslationX(), 0);
                        ObjectAnimator CtranslationY = ObjectAnimator.ofFloat(mChild, "translationY", mChild.getTranslationY(), 0);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(CscaleX, CscaleY, CtranslationX, CtranslationY);
                        set.setDuration(ANIM_TIME);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54832, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54832, new Class[]{Animator.class}, Void.TYPE);
                                } else if (mScaleListener != null) {
                                    mScaleListener.onScaleReset();
                                }
                            }
                        });
                        // Clears any earlier exit state so dispatchDraw paints the background
                        // again while it springs back.
                        isFinish = false;
                        set.start();
                    } else if (mDesImgeInfo != null) {
                        scaleOut(true);
                    }
                }
                // The tracker is released after every release gesture; the next event obtains a
                // new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                hasCaculatedVolecity = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never exits: a horizontal slide scrolls back, and a scaled
                // child snaps back at once with no animation.
                if (mIsXMoveFirst) {
                    scrollOrigin();
                    isFinish = false;
                } else if (mChild != null && mChild.getScaleY() != 1f) {
                    mChild.setScaleX(1);
                    mChild.setScaleY(1);
                    mChild.setTranslationX(0);
                    mChild.setTranslationY(0);
                    isFinish = false;
                    if (mScaleListener != null) {
                        mScaleListener.onScaleReset();
                    }
                }
                hasCaculatedVolecity = false;
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Public entry for leaving without a drag; it runs the same exit animation as a released
     * vertical drag and does nothing while no target is stored.
     */
    public void scaleOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54821, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54821, new Class[0], Void.TYPE);
            return;
        }
        // Exceptions from the exit animation are logged and the activity still finishes.
        try {
            if (mDesImgeInfo != null) {
                scaleOut(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "scaleOut failed", e);
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * Runs the exit: mChild shrinks to the target scale, moves onto the target and fades out. At
     * the same time anim_view is placed over the child's current on-screen size and animated to
     * scale 1 at the target. Both sets share duration and interpolator, so the image appears to
     * settle into the target as the content fades.
     */
    private void scaleOut(boolean fromDrag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fromDrag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54822, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fromDrag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54822, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A drag already reported onScaleStart on its first move, so only the non-drag path
        // reports it here.
        if (!fromDrag && mScaleListener != null) {
            mScaleListener.onScaleStart();
        }
        mAnimView.setVisibility(VISIBLE);
        // Makes anim_view cover the scaled child: a 1080 px child at scale 0.8 is 864 px wide, so
        // a 200 px anim_view gets scale 4.32.
        mAnimView.setScaleX(mChild.getWidth() * mChild.getScaleX() * 1.0f / mAnimView.getWidth());
        mAnimView.setScaleY(mChild.getHeight() * mChild.getScaleY() * 1.0f / mAnimView.getHeight());
        final int[] location = new int[2];
        mChild.getLocationInWindow(location);
        // Scaling pivots on the view centre, so half the size change, (scale - 1) * width / 2, is
        // added to line its left edge up with the child's window position. With width 200 and
        // scale 4.32 that adds 332 px.
        final int animX = (int) (location[0] + (mAnimView.getWidth() * (mAnimView.getScaleX() - 1)) / 2);
        final int animY = (int) (location[1] + (mAnimView.getHeight() * (mAnimView.getScaleY() - 1)) / 2);
        mAnimView.setTranslationX(animX);
        mAnimView.setTranslationY(animY);
        float initPosX = mChild.getTranslationX();
        float initPosY = mChild.getTranslationY();
        float initScaleX = mChild.getScaleX();
        float initScaleY = mChild.getScaleY();
        ensureDesScale();
        // baseX reduces to width * (mDesScaleX - 1) / 2, the amount a centre-pivoted scale pulls
        // the left edge in. Adding the target location puts the shrunk child's left edge on it:
        // width 1080 and target scale 0.185 give baseX ≈ -440.
        float shirnkX = mChild.getWidth() * (initScaleX - mDesScaleX) / 2;
        float shirnkY = mChild.getHeight() * (initScaleY - mDesScaleY) / 2;
        float baseX = mChild.getWidth() * (initScaleX - 1) / 2 - shirnkX;
        float baseY = mChild.getHeight() * (initScaleY - 1) / 2 - shirnkY;
        if (mDesImgeInfo != null) {
            ObjectAnimator CscaleX = ObjectAnimator.ofFloat(mChild, "scaleX", initScaleX, mDesScaleX);
            ObjectAnimator CscaleY = ObjectAnimator.ofFloat(mChild, "scaleY", initScaleY, mDesScaleY);
            ObjectAnimator CtranslationX = ObjectAnimator.ofFloat(mChild, "translationX", initPosX, baseX + mDesImgeInfo.getLocationX());
            ObjectAnimator CtranslationY = ObjectAnimator.ofFloat(mChild, "translationY", initPosY, baseY + mDesImgeInfo.getLocationY());
            ObjectAnimator CAlpha = ObjectAnimator.ofFloat(mChild, "alpha", 1, 0);
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(CscaleX, CscaleY, CtranslationX, CtranslationY, CAlpha);
            set.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1));
            set.setDuration(ANIM_TIME);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54833, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54833, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // At the end, listeners hear onScaleEnd with whether a drag started the exit,
                    // the child is hidden and background drawing stops before the activity
                    // finishes.
                    if (mScaleListener != null) {
                        mScaleListener.onScaleEnd(fromDrag);
                    }
                    if (mChild != null) {
                        mChild.setVisibility(INVISIBLE);
                    }
                    mChildAnimEnd = true;
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54834, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54834, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    if (mScaleListener != null) {
                        mScaleListener.onScaleUp();
                    }
                }
            });
            // Set before starting so the background in dispatchDraw drops to alpha 0 for the whole
            // exit.
            isFinish = true;
            set.start();

            //animview animator to dest.
            ObjectAnimator CscaleX2 = ObjectAnimator.ofFloat(mAnimView, "scaleX", mAnimView.getScaleX(), 1);
            ObjectAnimator CscaleY2 = ObjectAnimator.ofFloat(mAnimView, "scaleY", mAnimView.getScaleY(), 1);
            ObjectAnimator CtranslationX2 = ObjectAnimator.ofFloat(mAnimView, "translationX", mAnimView.getTranslationX(), mDesImgeInfo.getLocationX());
            ObjectAnimator CtranslationY2 = ObjectAnimator.ofFloat(mAnimView, "translationY", mAnimView.getTranslationY(), mDesImgeInfo.getLocationY());
            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(CtranslationX2, CtranslationY2, CscaleX2, CscaleY2);
            set2.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1));
            set2.setDuration(ANIM_TIME);
            set2.start();
        } else {
            // Without a target there is nothing to fly into, so the activity just finishes.
            if (mActivity != null) mActivity.finish();
            else ExceptionMonitor.ensureNotReachHere("mDesImgeInfo == null && mActivity == null");
        }
    }

    /**
     * Linear shrink by the drag fraction of the child height: 300 px on a 1500 px child gives 1 -
     * 0.2 = 0.8. Past the full height the result goes to zero and below.
     */
    private float calScale(float distance) {
        if (PatchProxy.isSupport(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 54823, new Class[]{Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 54823, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
        }
        return SCALE_CONSTANTS - Math.abs(distance) * 1f / mChild.getHeight();
    }

    /**
     * Depth-first walk that collects ViewPagers; it does not look inside a ViewPager it has found.
     * It appends to the given list and does not clear it first.
     */
    private void getAlLViewPager(List<ViewPager> viewPagers, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{viewPagers, parent}, this, changeQuickRedirect, false, 54824, new Class[]{List.class, ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPagers, parent}, this, changeQuickRedirect, false, 54824, new Class[]{List.class, ViewGroup.class}, Void.TYPE);
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewPager) {
                viewPagers.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                getAlLViewPager(viewPagers, (ViewGroup) child);
            }
        }
    }

    /**
     * Returns the first collected pager whose on-screen bounds contain the raw touch point. It
     * returns null for an empty list or when no pager is under the point.
     */
    private ViewPager getTouchViewPager(List<ViewPager> viewPagers, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{viewPagers, event}, this, changeQuickRedirect, false, 54825, new Class[]{List.class, MotionEvent.class}, ViewPager.class)) {
            return (ViewPager) PatchProxy.accessDispatch(new Object[]{viewPagers, event}, this, changeQuickRedirect, false, 54825, new Class[]{List.class, MotionEvent.class}, ViewPager.class);
        } else if (viewPagers == null || viewPagers.size() == 0)
            return null;
        ViewPager currentViewPager = null;
        Rect viewPagerRect = new Rect();
        for (ViewPager viewPager : viewPagers) {
            int[] pagerLocation = new int[2];
            viewPager.getLocationOnScreen(pagerLocation);
            viewPagerRect.set(pagerLocation[0], pagerLocation[1], pagerLocation[0] + viewPager.getWidth(), pagerLocation[1] + viewPager.getHeight());
            if (viewPagerRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                currentViewPager = viewPager;
                break;
            }
        }
        return currentViewPager;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 54826, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 54826, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The width and the pager list are refreshed only when the bounds change; each refresh
        // adds the pagers found to mViewPagers.
        if (changed) {
            viewWidth = this.getWidth();
            getAlLViewPager(mViewPagers, this);
            Log.i(TAG, "ViewPager size = " + mViewPagers.size());
        }
    }

    @Override
    public synchronized void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 54827, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 54827, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Reset each frame because the horizontal branch below lowers it.
        mBagPaint.setAlpha(255);
        // Drawn only after a touch, during a vertical gesture and before the exit ends. It fills
        // the target rectangle, then the background.
        if (!mChildAnimEnd && mContentView != null && !mIsXMoveFirst && mDesImgeInfo != null && this.downX != 0) {
            if (AppData.inst().isNightModeToggled()) {
                mWhiteRectPaint.setColor(Color.parseColor("#252525"));
            } else {
                mWhiteRectPaint.setColor(Color.WHITE);
            }
            canvas.drawRect(mDesImgeInfo.getLocationX(), mDesImgeInfo.getLocationY(),
                    mDesImgeInfo.getLocationX() + mDesImgeInfo.getWidth(), mDesImgeInfo.getLocationY()
                            + mDesImgeInfo.getHeight(), mWhiteRectPaint);
            // Background alpha grows with how far the scale is from the target ratio. Scale 0.8
            // against a ratio of 0.185 gives 255 * 0.615 ≈ 156, and it reaches zero when the child
            // matches the target size.
            int alpha = (int) (255 * Math.abs(mChild.getScaleY() - (mDesImgeInfo.getHeight() * 1f / mChild.getHeight())));
            if (isFinish) {
                alpha = 0;
            }
            mBagPaint.setAlpha(alpha);
            canvas.drawRect(0, 0, mContentView.getWidth(), mContentView.getHeight(), mBagPaint);
        }
        try {
            // Errors thrown while drawing children are printed and the rest of this frame is still
            // drawn.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // During a horizontal slide, a background that fades as the content slides, and a gradient
        // shadow mShadowWidth wide ending at x 0. The canvas follows this layout's scroll, so the
        // shadow runs along the content's left edge.
        if (drawBack() && mIsXMoveFirst) {
            int left = mContentView.getScrollX();
            // Integer maths: scrollX -270 on a 1080 px width gives 255 - 63 = 192.
            int alpha = (255 - Math.abs(mContentView.getScrollX() * 255 / viewWidth));
            mBagPaint.setAlpha(alpha);
            canvas.drawRect(left, mContentView.getScrollY(), mContentView.getTop(), mContentView.getBottom(), mBagPaint);
            LinearGradient shader = new LinearGradient(-mShadowWidth, 0, 0, 0, new int[]{mShadowStartColor, mShadowEndColor}, null, Shader.TileMode.CLAMP);
            mShadowPaint.setShader(shader);
            canvas.drawRect(-mShadowWidth, 0, 0, mContentView.getHeight(), mShadowPaint);
        }
    }

    /**
     * No edge shadow once an exit has started or before content is attached.
     */
    private boolean drawBack() {
        return !isFinish && mContentView != null;
    }

    /**
     * Scrolls the content left by its remaining width less one pixel. The time is scaled by the
     * distance: from scrollX -540 on a 1080 px width, delta is 540, the scroll dx is -539 and the
     * duration is 540 * 230 / 1080 = 115 ms.
     */
    private void scrollRight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54828, new Class[0], Void.TYPE);
            return;
        }
        isFinish = true;
        final int delta = viewWidth + mContentView.getScrollX();
        int duration = delta * ANIM_TIME / viewWidth;
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta + 1, 0, duration);
        postInvalidate();
    }

    /**
     * Scrolls back to 0 in one millisecond per pixel, so scrollX -300 returns in 300 ms; isFinish
     * stays false, so no onFlingEnd follows.
     */
    private void scrollOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54829, new Class[0], Void.TYPE);
            return;
        }
        int delta = mContentView.getScrollX();
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    /**
     * Runs during each draw. While the Scroller is active, it moves the content to the current
     * offset and asks for another frame. On the frame it finishes, onFlingEnd is reported if the
     * slide was an exit.
     */
    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54830, new Class[0], Void.TYPE);
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished()) {
                if (isFinish && mScaleListener != null) {
                    mScaleListener.onFlingEnd();
                }
            }
        }
    }

    public void enableScale() {
        mEnableScale = true;
    }

    public void disableScale() {
        mEnableScale = false;
    }

    public void enableSwipeHorizontal() {
        mEnableSwipeHorizontal = true;
    }

    public void disableSwipeHorizontal() {
        mEnableSwipeHorizontal = false;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        mScaleListener = scaleListener;
    }

    /**
     * Translation is the drag distance divided by 1.2 and truncated, e.g. 50 px gives 41.
     */
    private int calTrans(int input) {
        return (int) (input / 1.2f);
    }
}
