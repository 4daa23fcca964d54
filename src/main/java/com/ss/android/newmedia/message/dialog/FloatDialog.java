/*
 * Shows a caller-supplied view as a floating panel in its own window, pinned to the bottom of the
 * screen. It slides up from below the bottom edge to a resting margin, and goes away after a
 * timeout, on a swipe, or when an ActivityOnResumeEvent arrives on the message bus. show() does
 * the setup: it adds the wrapping ScrollLayout to the window manager, starts the enter animation,
 * registers on the bus, installs the gesture listener and schedules the auto-dismiss runnable.
 * Horizontal drags slide and shrink the content, while vertical drags move the window's y between
 * two bounds. On release or fling the panel either animates back or animates out, and the
 * completed exit animations end in removeViewImmediate, which clears the showing flags, cancels
 * the timer, notifies the listener and unregisters from the bus.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.bytedance.common.utility.Logger;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.R;

public class FloatDialog {

    private static final String TAG = "FloatDialog";
    /**
     * Static, so it is shared by all instances: show() sets it to true and any instance's removal
     * sets it to false.
     */
    private static boolean sHasDialogShow = false;

    private Activity mActivity;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private ScrollLayout mScrollLayout;
    private View mContentView;
    private ValueAnimator exitAnim;
    private ValueAnimator enterAnim;
    private int mCurrentTransX;
    private FloatDialogConfig mFloatDialogConfig;
    private FloatDialogListener mFloatDialogListener;
    /**
     * With Gravity.BOTTOM, y is the distance of the window above the bottom edge. The maximum is
     * the resting position (the config's bottom margin), and the minimum, minus the measured
     * height, puts the panel fully below the screen.
     */
    private int mMaxLayoutParamY;
    private int mMinLayoutParamY;
    /**
     * Bound to the main looper so that the auto-dismiss runnable runs on the UI thread, where the
     * window and animators are touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mIsCanScrollHorizontal = true;
    private boolean mIsCanScrollVertical = true;
    /**
     * Set on every onScroll and cleared on fling or release. If the timer fires while this is
     * true, the dismissal is deferred through mIsScrollerOverDismiss and reposted 200 ms after the
     * finger lifts.
     */
    private boolean mIsScrolling = false;
    private boolean mIsScrollerOverDismiss = false;
    private boolean mIsShowing = false;

    private Runnable mAutoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The timer does not pull the panel out from under an active drag; it only records
                // that the timeout has passed.
                if (!mIsScrolling) {
                    // Guards against running the exit animation on a panel that has already been
                    // removed.
                    if (mIsShowing)
                        animatorRemoveRootView(true, false);
                } else {
                    mIsScrollerOverDismiss = true;
                }
            } catch (Exception ignore) {
            }
        }
    };

    public static class FloatDialogConfig {
        /**
         * In milliseconds; a value of zero or less means show() never schedules the auto-dismiss.
         */
        public int mAutoDismissTime = 6 * 1000;
        public int mMarginBottom;
        public int mLeftRightDismissDistance;
        public int mDownDismissDistance;
        /**
         * Together with mMinScale, sets how fast the content shrinks while it is dragged: the
         * scale falls linearly from 1 to mMinScale over this many pixels.
         */
        public int mScaleDistance;
        public float mMinScale;

        public FloatDialogConfig(Context context) {
            // Distances are given in dp and converted to pixels with the context's display
            // metrics, so at density 3 the 47 dp margin becomes 141 px.
            mMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47f,
                    context.getResources().getDisplayMetrics());
            mLeftRightDismissDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
                    context.getResources().getDisplayMetrics());
            mDownDismissDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                    context.getResources().getDisplayMetrics());
            mScaleDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                    context.getResources().getDisplayMetrics());
            mMinScale = 0.96f;
        }
    }

    public FloatDialog(Activity activity, View contentView) {
        this(activity, contentView, new FloatDialogConfig(activity));
    }

    public FloatDialog(Activity activity, View contentView, FloatDialogConfig floatDialogConfig) {
        this.mActivity = activity;
        this.mContentView = contentView;
        this.mFloatDialogConfig = floatDialogConfig;
        // A null config falls back to the defaults, so every later config read is non-null.
        if (mFloatDialogConfig == null) {
            this.mFloatDialogConfig = new FloatDialogConfig(activity);
        }

        // Inflated without a parent; the ScrollLayout reports the drag and fling gestures that
        // drive every move below.
        mScrollLayout = (ScrollLayout) LayoutInflater.from(activity).inflate(R.layout.float_dialog_view, null);
        mScrollLayout.addView(contentView);

        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Full width and content height. FLAG_LAYOUT_NO_LIMITS lets the window sit partly or
        // wholly off screen at negative y, and FLAG_NOT_FOCUSABLE leaves key input with the
        // activity.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.BOTTOM;
        // Both measure specs are UNSPECIFIED (0), which yields the natural height before the view
        // is attached; that height sets the hidden start position.
        mScrollLayout.measure(0, 0);
        mMinLayoutParamY = -mScrollLayout.getMeasuredHeight();
        mLayoutParams.y = mMinLayoutParamY;
        mMaxLayoutParamY = mFloatDialogConfig.mMarginBottom;
    }

    /**
     * Both paths report (false, false) to the listener; the animated path does so only once its
     * exit animation ends.
     */
    public void dismiss(boolean animator) {
        if (animator) {
            animatorRemoveRootView(false, false);
        } else {
            removeViewImmediate();
        }
    }

    /**
     * Returns false if adding the window or any later setup step throws, for example when the
     * activity's window can no longer accept views.
     */
    public boolean show() {
        try {
            mWindowManager.addView(mScrollLayout, mLayoutParams);
            animatorEnter();
            sHasDialogShow = true;
            mIsShowing = true;
            BusProvider.register(this);
            mScrollLayout.setOnScrollListener(new ScrollLayout.OnScrollListener() {
                @Override
                public void onScroll(int orientation, float dx, float dy, float totalX, float totalY) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "onScroll() called with: scrollOrientation = [" + orientation + "], distanceX = [" + dx + "], distanceY = ["
                                + dy + "], scrollX = [" + totalX + "], scrollY = [" + totalY + "]");
                    }
                    // Gestures are ignored while the enter or exit animator owns the position, so
                    // a drag cannot fight the animated y.
                    if (enterAnim != null && enterAnim.isRunning()) {
                        return;
                    }
                    if (exitAnim != null && exitAnim.isRunning()) {
                        return;
                    }
                    // The content moves opposite in sign to totalX: a totalX of -30 gives a
                    // translation of +30, i.e. to the right.
                    mCurrentTransX = -(int) totalX;

                    // Orientation 0 is handled as horizontal, and any other value as vertical.
                    if (orientation == 0) {
                        // 水平方向
                        if (mIsCanScrollHorizontal) {
                            mContentView.setTranslationX(mCurrentTransX);
                            updateScale(mCurrentTransX);
                        }
                    } else {
                        // 垂直方向
                        if (mIsCanScrollVertical) {
                            // dy is added to the window offset and then clamped to the range [min,
                            // max]. For example, with max = 141 and dy = -50, y becomes 91.
                            mLayoutParams.y = (int) (mLayoutParams.y + dy);

                            if (mLayoutParams.y < mMinLayoutParamY) {
                                mLayoutParams.y = mMinLayoutParamY;
                            }

                            if (mLayoutParams.y > mMaxLayoutParamY) {
                                mLayoutParams.y = mMaxLayoutParamY;
                            }
                            // The shrink follows how far the panel sits below its resting y; in
                            // the example, a 50 px drop with a scale distance of 30 px gives the
                            // minimum scale.
                            updateScale(mMaxLayoutParamY - mLayoutParams.y);
                            updateWindowPosition();
                        }
                    }
                    mIsScrolling = true;
                }

                @Override
                public void onFling(int orientation, boolean isLeftOrUp) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "onFling() called with: scrollOrientation = [" + orientation + "], isFlingLeftOrUp = [" + isLeftOrUp + "]");
                    }
                    if (enterAnim != null && enterAnim.isRunning()) {
                        return;
                    }
                    if (exitAnim != null && exitAnim.isRunning()) {
                        return;
                    }

                    // A horizontal fling slides the content out toward the side it was flung to. A
                    // vertical fling up snaps back, while a fling down dismisses and reports
                    // byUserFling.
                    if (orientation == 0) {
                        // 水平方向的快速滑动
                        if (mIsCanScrollHorizontal) {
                            animatorOutHorizontal(!isLeftOrUp);
                        }
                    } else {
                        // 垂直方向的快速滑动
                        if (mIsCanScrollVertical) {
                            if (isLeftOrUp) {
                                animatorBackOriginalVertical();
                            } else {
                                animatorRemoveRootView(false, true);
                            }
                        }
                    }
                    mIsScrolling = false;

                    // Reposts the timeout that passed during the drag, now that the finger is up.
                    if (mIsScrollerOverDismiss) {
                        mHandler.postDelayed(mAutoDismissRunnable, 200);
                    }
                }

                @Override
                public void onScrollOver(int orientation, float totalX, float totalY) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "onScrollOver() called with: scrollOrientation = [" + orientation + "], scrollX = [" + totalX + "], scrollY = [" + totalY + "]");
                    }
                    if (enterAnim != null && enterAnim.isRunning()) {
                        return;
                    }
                    if (exitAnim != null && exitAnim.isRunning()) {
                        return;
                    }
                    if (orientation == 0) {
                        // 水平方向的抬起
                        if (mIsCanScrollHorizontal) {
                            // A release beyond the dismiss distance (60 dp, 180 px at density 3)
                            // slides out; totalX < 0 means the content was moved right, so it
                            // leaves to the right, and a shorter drag springs back.
                            if (Math.abs(totalX) > mFloatDialogConfig.mLeftRightDismissDistance) {
                                animatorOutHorizontal(totalX < 0);
                            } else {
                                animatorBackOriginalHorizontal();
                            }
                        }
                    } else {
                        // 垂直方向的抬起
                        if (mIsCanScrollVertical) {
                            // Dismisses only when totalY is beyond the negative down-dismiss
                            // distance; any smaller vertical movement returns to the resting y.
                            if (totalY < -mFloatDialogConfig.mDownDismissDistance) {
                                animatorRemoveRootView(false, true);
                            } else {
                                animatorBackOriginalVertical();
                            }
                        }
                    }
                    mIsScrolling = false;
                    if (mIsScrollerOverDismiss) {
                        mHandler.postDelayed(mAutoDismissRunnable, 200);
                    }
                }
            });
            if (mFloatDialogConfig.mAutoDismissTime > 0) {
                // Removing before posting keeps at most one pending timeout if show() runs again.
                mHandler.removeCallbacks(mAutoDismissRunnable);
                mHandler.postDelayed(mAutoDismissRunnable, mFloatDialogConfig.mAutoDismissTime);
            }
            if (mFloatDialogListener != null) {
                mFloatDialogListener.onShow();
            }
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    private void animatorEnter() {
        // Posted to the layout so the animation starts after the view is attached. Touch stays off
        // until the animation ends or is cancelled, so a gesture cannot start mid-slide.
        mScrollLayout.post(new Runnable() {
            @Override
            public void run() {
                mScrollLayout.setCanTouch(false);
                // Runs from the hidden y set in the constructor up to the bottom margin, over 600
                // ms with the overshooting EnterInterpolator.
                enterAnim = ValueAnimator.ofInt(mLayoutParams.y, mFloatDialogConfig.mMarginBottom);
                enterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int y = (int) animation.getAnimatedValue();
                        mLayoutParams.y = y;

                        try {
                            mWindowManager.updateViewLayout(mScrollLayout, mLayoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                enterAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mScrollLayout.setCanTouch(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mScrollLayout.setCanTouch(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mScrollLayout.setCanTouch(true);
                    }
                });
                enterAnim.setInterpolator(new EnterInterpolator());
                enterAnim.setDuration(600);
                enterAnim.start();
            }
        });
    }

    /**
     * The arguments are only passed through to the listener: the timer passes (true, false),
     * gestures pass (false, true) and dismiss(true) passes (false, false).
     */
    private void animatorRemoveRootView(final boolean autoDismiss, final boolean isByUserFling) {
        // Runs from the current y to minus the measured height, i.e. to fully below the screen.
        exitAnim = ValueAnimator.ofInt(mLayoutParams.y, -mScrollLayout.getMeasuredHeight());
        exitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                mLayoutParams.y = y;
                updateWindowPosition();
            }
        });
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mScrollLayout.setCanTouch(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mScrollLayout.setCanTouch(true);
                // The window is removed only when the animation ends; a cancel just re-enables
                // touch and leaves the panel showing.
                removeViewImmediate(autoDismiss, isByUserFling);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mScrollLayout.setCanTouch(true);
            }
        });
        exitAnim.setInterpolator(new EnterInterpolator());
        exitAnim.setDuration(200);
        Interpolator interpolator =
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                        ? new PathInterpolator(0.40f, 0.80f, 0.74f, 1f) : new DecelerateInterpolator();
        // This replaces the EnterInterpolator set just above, so the exit uses the path curve, or
        // deceleration on API levels up to Lollipop.
        exitAnim.setInterpolator(interpolator);
        exitAnim.start();
    }

    private void animatorBackOriginalVertical() {
        // Recomputes the scale on every frame, so the content grows back to full size as the panel
        // returns to its resting y.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mLayoutParams.y, mMaxLayoutParamY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                mLayoutParams.y = y;
                updateScale(mMaxLayoutParamY - mLayoutParams.y);
                updateWindowPosition();
            }
        });
        valueAnimator.setInterpolator(new EnterInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Animates from the current drag offset to one full content width past either edge. Both end
     * and cancel remove the window, reporting a user gesture.
     */
    private void animatorOutHorizontal(boolean toRight) {
        ObjectAnimator animator;
        if (toRight) {
            animator = ObjectAnimator.ofFloat(mContentView, "translationX", mCurrentTransX, mContentView.getMeasuredWidth());
        } else {
            animator = ObjectAnimator.ofFloat(mContentView, "translationX", mCurrentTransX, -mContentView.getMeasuredWidth());
        }
        Interpolator interpolator =
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                        ? new PathInterpolator(0.40f, 0.80f, 0.74f, 1f) : new DecelerateInterpolator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewImmediate(false, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                removeViewImmediate(false, true);
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(200);
        animator.start();
    }

    private void animatorBackOriginalHorizontal() {
        // Updates the scale on every frame from the live translation, so the content regains full
        // size as it recenters.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "translationX", mCurrentTransX, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentTransX = (float) animation.getAnimatedValue();
                updateScale((int) currentTransX);
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void updateWindowPosition() {
        try {
            // Exceptions, for example when the view is no longer attached, are printed and
            // ignored.
            mWindowManager.updateViewLayout(mScrollLayout, mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeViewImmediate() {
        removeViewImmediate(false, false);
    }

    /**
     * The flags are cleared and the timer cancelled before the removal, so a pending runnable
     * becomes a no-op. If the removal throws, the listener call and the bus unregistration are
     * skipped.
     */
    private void removeViewImmediate(boolean autoDismiss, boolean isByUserFling) {
        try {
            mIsShowing = false;
            sHasDialogShow = false;
            mHandler.removeCallbacks(mAutoDismissRunnable);
            mWindowManager.removeViewImmediate(mScrollLayout);
            if (mFloatDialogListener != null) {
                mFloatDialogListener.onDismiss(autoDismiss, isByUserFling);
            }
            BusProvider.unregister(this);
        } catch (Exception ignore) {
        }
    }

    private void updateScale(int transX) {
        // Example with a min scale of 0.96 and a scale distance of 30 px: each pixel costs
        // 0.04/30, so 15 px gives 0.98, and 45 px would give 0.94, which is clamped up to 0.96.
        float scale = 1 - (1 - mFloatDialogConfig.mMinScale) / mFloatDialogConfig.mScaleDistance * Math.abs(transX);
        if (scale < mFloatDialogConfig.mMinScale) {
            scale = mFloatDialogConfig.mMinScale;
        }
        if (scale > 1) {
            scale = 1;
        }
        mContentView.setScaleX(scale);
        mContentView.setScaleY(scale);
    }

    public void setFloatDialogListener(FloatDialogListener floatDialogListener) {
        this.mFloatDialogListener = floatDialogListener;
    }

    /**
     * Reports whether the static flag is set; it does not check any particular instance.
     */
    public static boolean hasDialogShow() {
        return sHasDialogShow;
    }

    /**
     * A damped sine curve: f(0) = 0, it overshoots to about 1.031 at t = 0.5 and settles at 1 -
     * 1/1024 at t = 1, which makes the enter slide bounce slightly past its target.
     */
    public static class EnterInterpolator implements Interpolator {
        /**
         * 周期
         */
        private final float factor;

        public EnterInterpolator() {
            this.factor = 1;
        }

        @Override
        public float getInterpolation(float input) {
            // For an input t this returns 2^(-10t) * sin((t - factor/4) * 2π / factor) + 1; with
            // factor 1 the sine completes one cycle over the animation.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }

    /**
     * Receives the event only while registered, from show() until removal, and then removes the
     * window at once, reporting it as an auto dismiss.
     */
    @Subscriber
    public void onActivityPause(ActivityOnResumeEvent event) {
        removeViewImmediate(true, false);
    }

    /**
     * onShow is called once show() has set everything up. onDismiss gets the timeout and
     * user-gesture flags passed along by whichever path removed the window.
     */
    public interface FloatDialogListener {
        void onShow();

        void onDismiss(boolean isAutoDismiss, boolean isByUserFling);
    }
}
