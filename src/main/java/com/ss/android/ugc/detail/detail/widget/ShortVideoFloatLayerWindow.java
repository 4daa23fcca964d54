/*
 * Shows a content view in its own application window that slides vertically, scrolling the swipe
 * layout between a negative offset equal to its measured height (hidden) and 0 (fully shown).
 * show() and dismiss() build 300 ms int animators whose updates call scrollTo, while their
 * listeners set mStatus, add the wrapper to the WindowManager as the enter animation starts,
 * remove it when the exit ends, and tell the listener. Drag callbacks move the scroll directly,
 * and on release either settle back to shown or dismiss. Each dismiss posts a bus event naming its
 * cause.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.event.FloatLayerDimissEvent;

public class ShortVideoFloatLayerWindow implements NewSwipeDownLayout.SwipeDownListener {
    /**
     * Length of both enter and exit animations, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Interpolator for the exit motion
     */
    private static final Interpolator sOutInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Interpolator for the enter motion
     */
    private static final Interpolator sInInterpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1);
    public final static String TAG = "FloatLayerWindow";
    /**
     * Five-state machine: SHOWING and HIDING are set while an animator runs, TOTAL_SHOW and
     * TOTAL_HIDE when it settles, and HANDLE_MOVE while a drag moves the layout.
     */
    private final int STATUS_SHOWING = 0;
    private final int STATUS_HIDING = 1;
    private final int STATUS_TOTAL_SHOW = 2;
    private final int STATUS_TOTAL_HIDE = 3;
    private final int STATUS_HANDLE_MOVE = 4;
    private int mStatus = STATUS_TOTAL_HIDE;
    private Activity mActivity;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mLayoutWrapper;
    private NewSwipeDownLayout mLayout;
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;
    private ShortVideoFloatLayoutListener mListener;
    /**
     * Guards against adding or removing the wrapper twice.
     */
    private boolean attachedToWindow = false;
    /**
     * Scroll offsets: hidden is minus the layout height, shown is 0, and current always lies
     * between them.
     */
    private int mTotalHiddenScrollY;
    private int mTotalShownScrollY;
    private int mCurrentScrollY;
    private int mMinFlingVelocity;

    private View mContentView;

    public ShortVideoFloatLayerWindow(Activity activity) {
        mActivity = activity;
        mLayoutWrapper = LayoutInflater.from(activity).inflate(R.layout.new_swipe_down_layout, null);
        // Touches that reach the wrapper are all consumed and treated as outside taps, so they
        // dismiss the layer.
        mLayoutWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchOutSide();
                return true;
            }
        });
        mLayout = (NewSwipeDownLayout) mLayoutWrapper.findViewById(R.id.swipe_down_layout);
        mLayout.setSwipeDownListener(this);
        int height = UIUtils.getScreenHeight(activity);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenWidth(activity), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // Measuring at exact screen size gives the layout a height before it is attached, which
        // fixes the hidden offset.
        mLayoutWrapper.measure(widthMeasureSpec, heightMeasureSpec);

        int mLayoutHeight = mLayout.getMeasuredHeight();

        this.mTotalShownScrollY = 0;
        // A negative scrollY draws the content lower by that amount, so minus its full height puts
        // it just off its bottom edge.
        this.mTotalHiddenScrollY = -mLayoutHeight;
        this.mCurrentScrollY = this.mTotalHiddenScrollY;
        mLayout.scrollTo(0, mTotalHiddenScrollY);

        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();

        mLayoutParams.format = PixelFormat.TRANSPARENT;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;

        ViewConfiguration vc = ViewConfiguration.get(activity);
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * Adding is skipped while the activity is finishing.
     */
    private void tryAddToWindow() {
        if (!attachedToWindow && mWindowManager != null && mActivity != null) {
            if (mActivity.isFinishing()) {
                return;
            }
            mWindowManager.addView(mLayoutWrapper, mLayoutParams);
            attachedToWindow = true;
        }
    }

    private void tryRemoveFromWindow() {
        if (attachedToWindow && mWindowManager != null && mActivity != null) {
            if (mActivity.isFinishing()) {
                return;
            }
            // Removes synchronously instead of waiting for the next frame.
            mWindowManager.removeViewImmediate(mLayoutWrapper);
            attachedToWindow = false;
        }
    }

    @Override
    public boolean onTouchMove(float deltaY) {
        // Drags are ignored while an animation owns the scroll.
        if (mStatus == STATUS_SHOWING || mStatus == STATUS_HIDING) {
            return false;
        }
        int previousScrollY = mCurrentScrollY;
        // A positive deltaY lowers scrollY, moving the content toward hidden; with height 800,
        // current -100 and deltaY 50, the result is -150, clamped to [-800, 0].
        mCurrentScrollY +=  -deltaY;
        mCurrentScrollY = Math.min(mCurrentScrollY, mTotalShownScrollY);
        mCurrentScrollY = Math.max(mCurrentScrollY, mTotalHiddenScrollY);
        // Set even when the clamp leaves the offset unchanged, so a later release is still
        // handled.
        mStatus = STATUS_HANDLE_MOVE;

        if (mCurrentScrollY != previousScrollY) {
            mLayout.scrollTo(0, mCurrentScrollY);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchUp(float velocityY, float velocityX) {
        if (mStatus != STATUS_HANDLE_MOVE) {
            return;
        }

        // A fling counts only if it points down, is mostly vertical and beats the system minimum
        // fling speed.
        boolean isFlingDown = velocityY > 0
                && Math.abs(velocityY) > Math.abs(velocityX)
                && Math.abs(velocityY) > mMinFlingVelocity;

        // Past the midpoint the layer closes; with height 800 the midpoint is -400, so release at
        // -450 dismisses and at -300 animates back to shown.
        boolean mayDismiss = mCurrentScrollY < (mTotalHiddenScrollY + mTotalShownScrollY) / 2;

        if (!isFlingDown && !mayDismiss) {
            show();
        } else {
            // dismiss() returns false when already hiding or hidden, so the event is posted only
            // when an exit actually starts.
            if (dismiss() && mContentView != null) {
                FloatLayerDimissEvent event = new FloatLayerDimissEvent(mContentView.getId(), "gesture");
                BusProvider.post(event);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (dismiss() && mContentView != null) {
            FloatLayerDimissEvent event = new FloatLayerDimissEvent(mContentView.getId(), "android_back_button");
            BusProvider.post(event);
        }
    }

    @Override
    public boolean onTouchOutSide() {
        if (dismiss() && mContentView != null) {
            FloatLayerDimissEvent event = new FloatLayerDimissEvent(mContentView.getId(), "shadow");
            BusProvider.post(event);
        }
        return true;
    }

    public void setShortVideoFloatLayoutListener(ShortVideoFloatLayoutListener listener) {
        mListener = listener;
    }

    public ViewGroup getLayoutParent() {
        return mLayout;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * HIDING is treated as not visible even though the layer is still on screen.
     */
    public boolean isVisible() {
        return mStatus == STATUS_SHOWING
                || mStatus == STATUS_TOTAL_SHOW
                || mStatus == STATUS_HANDLE_MOVE;
    }

    /**
     * Replacing content resets to hidden without animating or touching the window attachment.
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
        mLayout.setContentView(mContentView);
        mStatus = STATUS_TOTAL_HIDE;
        mCurrentScrollY = mTotalHiddenScrollY;
        mLayout.scrollTo(0, mCurrentScrollY);
    }

    public void show() {
        if (mStatus == STATUS_TOTAL_SHOW || mStatus == STATUS_SHOWING) {
            return;
        }

        // Cancelling runs the exit end handler first, which removes the window and calls
        // onDismiss; the enter animation then starts from the hidden offset and re-adds the
        // window.
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            mExitAnimator.cancel();
        }

        // Starts from the current offset, so after a drag it only covers the remaining distance.
        mEnterAnimator = getAnimator(mCurrentScrollY, mTotalShownScrollY);
        mEnterAnimator.addListener(mEnterListener);
        mEnterAnimator.setInterpolator(sInInterpolator);
        mEnterAnimator.start();
    }


    public boolean dismiss() {
        if (mStatus == STATUS_HIDING || mStatus == STATUS_TOTAL_HIDE) {
            return false;
        }

        // Cancelling runs the enter end handler first, which snaps the scroll to 0, so the exit
        // animation starts from fully shown.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.cancel();
        }

        mExitAnimator = getAnimator(mCurrentScrollY, mTotalHiddenScrollY);
        mExitAnimator.addListener(mExitListener);
        mExitAnimator.setInterpolator(sOutInterpolator);
        mExitAnimator.start();
        return true;
    }

    private AnimatorListenerAdapter mEnterListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            mStatus = STATUS_SHOWING;
            // The window is attached only once the enter animation begins, so a newly built layer
            // is never on screen while hidden.
            tryAddToWindow();
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onEnd();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onEnd();
        }

        // Cancel and end both land here and it only sets fixed values, so running it twice does no
        // harm.
        private void onEnd() {
            mCurrentScrollY = mTotalShownScrollY;
            mLayout.scrollTo(0, mCurrentScrollY);
            mStatus = STATUS_TOTAL_SHOW;
        }
    };

    private AnimatorListenerAdapter mExitListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            mStatus = STATUS_HIDING;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onEnd();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onEnd();
        }

        private void onEnd() {
            // Android calls onAnimationEnd after onAnimationCancel, so this guard keeps the window
            // removal and onDismiss from running twice.
            if (mStatus == STATUS_TOTAL_HIDE) {
                return;
            }
            mCurrentScrollY = mTotalHiddenScrollY;
            mStatus = STATUS_TOTAL_HIDE;
            tryRemoveFromWindow();
            if (mListener != null) {
                mListener.onDismiss();
            }
        }
    };

    private ValueAnimator getAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame writes the shared offset, so drags and the other animator resume
                // from the spot this one reached.
                mCurrentScrollY = (Integer) animation.getAnimatedValue();
                mLayout.scrollTo(0, mCurrentScrollY);
            }
        });

        animator.setDuration(ANIMATION_DURATION);

        return animator;
    }

    /**
     * Called when an enter animation starts and when an exit settles.
     */
    public interface ShortVideoFloatLayoutListener {
        void onShow();
        void onDismiss();
    }
}
