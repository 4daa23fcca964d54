package com.ss.android.account.customview.slidingdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom over the screen. Closed, its content sits below the
 * view (or shows collapsedOffset pixels of it); open, its top is at expandedOffset. The user can
 * drag it down to close (from anywhere when drag-full-view is on, else from its top edge), tap
 * outside it to close when allowed, and nothing moves while it is locked.
 */
public class SuperSlidingDrawer extends FrameLayout {
    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerScrollListener {
        void onScrollStarted();

        void onScroll(int offsetY, float percentage);

        void onScrollEnded();
    }

    private static final int ANIMATION_MS = 300;
    private static final int EDGE_DP = 48;

    private int mExpandedOffset;
    private int mCollapsedOffset;
    private boolean mClosedOnTouchOutside;
    private boolean mDragFullView;
    private boolean mLocked;
    private boolean mOpened;
    private float mOffset = -1;
    private float mDownY;
    private float mDownOffset;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private OnDrawerOpenListener mOpenListener;
    private OnDrawerCloseListener mCloseListener;
    private OnDrawerScrollListener mScrollListener;

    public SuperSlidingDrawer(Context context) {
        this(context, null);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setExpandedOffset(int offset) {
        mExpandedOffset = offset;
        requestLayout();
    }

    public void setCollapsedOffset(int offset) {
        mCollapsedOffset = offset;
        requestLayout();
    }

    public void setClosedOnTouchOutside(boolean closed) {
        mClosedOnTouchOutside = closed;
    }

    public void setIsDragFullView(boolean dragFullView) {
        mDragFullView = dragFullView;
    }

    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
        mScrollListener = listener;
    }

    private float closedOffset() {
        return Math.max(mExpandedOffset, getHeight() - mCollapsedOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOffset < 0 || mAnimator == null || !mAnimator.isRunning()) {
            applyOffset(mOpened ? mExpandedOffset : closedOffset());
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (mScrollListener != null && getHeight() > 0) {
            float range = closedOffset() - mExpandedOffset;
            mScrollListener.onScroll((int) offset, range <= 0 ? 1f : (closedOffset() - offset) / range);
        }
    }

    /** Opens at once, without animation. */
    public void open() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = true;
        applyOffset(mExpandedOffset);
        if (mOpenListener != null) {
            mOpenListener.onDrawerOpened();
        }
    }

    public void animateOpen() {
        animateTo(true);
    }

    public void animateClose() {
        animateTo(false);
    }

    private void animateTo(final boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float from = mOffset < 0 ? closedOffset() : mOffset;
        float to = open ? mExpandedOffset : closedOffset();
        if (mScrollListener != null) {
            mScrollListener.onScrollStarted();
        }
        mAnimator = ValueAnimator.ofFloat(from, to).setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollEnded();
                }
                if (mCanceled) {
                    return;
                }
                mOpened = open;
                if (open && mOpenListener != null) {
                    mOpenListener.onDrawerOpened();
                } else if (!open && mCloseListener != null) {
                    mCloseListener.onDrawerClosed();
                }
            }
        });
        mAnimator.start();
    }

    private boolean canStartDrag(float y) {
        if (mLocked || !mOpened) {
            return false;
        }
        float edge = EDGE_DP * getResources().getDisplayMetrics().density;
        return y >= mOffset && (mDragFullView || y <= mOffset + edge);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                if (mOpened && mClosedOnTouchOutside && !mLocked && ev.getY() < mOffset) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canStartDrag(mDownY)) {
                    mDragging = true;
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStarted();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mOpened && !mLocked;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canStartDrag(mDownY)) {
                    mDragging = true;
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStarted();
                    }
                }
                if (mDragging) {
                    float offset = mDownOffset + ev.getY() - mDownY;
                    applyOffset(Math.max(mExpandedOffset, Math.min(closedOffset(), offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float middle = (mExpandedOffset + closedOffset()) / 2f;
                    animateTo(mOffset < middle);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mClosedOnTouchOutside
                        && ev.getY() < mOffset && !mLocked) {
                    animateClose();
                }
                return true;
            default:
                return true;
        }
    }
}
