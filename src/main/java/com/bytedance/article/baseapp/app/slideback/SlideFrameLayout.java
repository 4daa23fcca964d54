package com.bytedance.article.baseapp.app.slideback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame of a screen that closes by sliding it to the right. Its first child is the screen's
 * content; a drag from the left edge moves it, and the previous screen's view (set through
 * offsetPreviousSnapshot) is drawn in the uncovered part. Listeners hear the drag state, the slide
 * offset (0 shut .. 1 fully out) and each settling step.
 */
public class SlideFrameLayout extends FrameLayout {
    public interface SlidingListener {
        void onSlideStateChanged(int newState);

        void onPanelSlide(View panel, float slideOffset);

        void continueSettling(View panel, boolean isSettling);
    }

    /** Told when the slide-in from the right has ended. */
    public interface SlideInFinishCallback {
        void onSlideInFinish();
    }

    private static final float CLOSE_FRACTION = 0.3f;

    private final ViewDragHelper mDragHelper;
    private final List<SlidingListener> mListeners = new ArrayList<>();
    private boolean mSlideable = true;
    private float mScaleProportion = 1f;
    private View mPreviousView;
    private float mPreviousTranslationX;
    private Drawable mPreviousBackground;
    private Drawable mCustomPreviewDrawable;
    private boolean mForceDrawPreview;
    private boolean mNeedClipRect = true;

    public SlideFrameLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void addSlidingListener(SlidingListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
    }

    public void setActivityTransitionScaleProportion(float proportion) {
        mScaleProportion = proportion;
    }

    /** A drawable shown instead of the previous screen's view. */
    public void setCustomPreviewDrawable(Drawable drawable) {
        mCustomPreviewDrawable = drawable;
        invalidate();
    }

    /** Shows the previous screen's view behind the content, shifted by translationX; null hides it. */
    public void offsetPreviousSnapshot(View previousView, float translationX, Drawable background) {
        mPreviousView = previousView;
        mPreviousTranslationX = translationX;
        mPreviousBackground = background;
        invalidate();
    }

    /** The uncovered part shows the given drawable instead of a previous screen's view. */
    public void offsetPreviousSnapshot(float translationX, Drawable background) {
        offsetPreviousSnapshot(null, translationX, background);
    }

    /**
     * While the content is dragged away by something other than this layout (dragOffset not 0),
     * or while forceDraw holds, the previous screen is drawn behind the whole content.
     */
    public void forceDrawPreviewView(float dragOffset, boolean forceDraw) {
        setForceDrawPreview(forceDraw || dragOffset != 0);
    }

    public void setForceDrawPreview(boolean forceDrawPreview) {
        mForceDrawPreview = forceDrawPreview;
        invalidate();
    }

    /** False draws the previous screen over the whole layout instead of the uncovered strip only. */
    public void setNeedClipRect(boolean needClipRect) {
        mNeedClipRect = needClipRect;
        invalidate();
    }

    /** Puts the content back in place and forgets the previous screen's view. */
    public void reset() {
        View content = content();
        if (content != null) {
            content.offsetLeftAndRight(-content.getLeft());
        }
        offsetPreviousSnapshot(null, 0, null);
    }

    /** Starts with the content just off the right edge and slides it in. */
    public void moveToRightAndSlideIn(final SlideInFinishCallback callback, int duration, Interpolator interpolator) {
        final View content = content();
        if (content == null) {
            if (callback != null) {
                callback.onSlideInFinish();
            }
            return;
        }
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ValueAnimator animator = ValueAnimator.ofFloat(width, 0);
        animator.setDuration(Math.max(0, duration));
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.setTranslationX(0);
                if (callback != null) {
                    callback.onSlideInFinish();
                }
            }
        });
        animator.start();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlideable || content() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlideable || content() == null) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        boolean settling = mDragHelper.continueSettling(true);
        View content = content();
        for (SlidingListener l : new ArrayList<>(mListeners)) {
            l.continueSettling(content, settling);
        }
        if (settling) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == content() && (child.getLeft() > 0 || mForceDrawPreview)) {
            int save = canvas.save();
            if (mNeedClipRect && !mForceDrawPreview) {
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
            }
            Drawable preview = mCustomPreviewDrawable != null ? mCustomPreviewDrawable : mPreviousBackground;
            if (preview != null) {
                preview.setBounds(0, 0, getWidth(), getHeight());
                preview.draw(canvas);
            }
            if (mCustomPreviewDrawable == null && mPreviousView != null) {
                canvas.translate(mPreviousTranslationX, 0);
                float scale = mScaleProportion + (1f - mScaleProportion) * child.getLeft() / (float) Math.max(1, getWidth());
                canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
                mPreviousView.draw(canvas);
            }
            canvas.restoreToCount(save);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View content = content();
            if (mSlideable && content != null) {
                mDragHelper.captureChildView(content, pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            boolean close = xvel > mDragHelper.getMinVelocity() || child.getLeft() > getWidth() * CLOSE_FRACTION;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            float offset = getWidth() == 0 ? 0 : left / (float) getWidth();
            for (SlidingListener l : new ArrayList<>(mListeners)) {
                l.onPanelSlide(changedView, offset);
            }
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SlidingListener l : new ArrayList<>(mListeners)) {
                l.onSlideStateChanged(state);
            }
        }
    }
}
