package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of a screen (or panel) that closes by a swipe. A drag starts from any edge the
 * delegate allows (direction 0: moving right, 1: moving left, 2: moving down, 3: moving up;
 * without a delegate only 0), moves the content with the finger, and on release either closes
 * (past a third of the way: the finish listener, or the activity finishes) or springs back. The
 * background can fade with the drag, a shadow can mark the content's edge, and vertical drags are
 * reported to the drag listener.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_UP = 3;

    /** A screen hosting the layout; it can change its transition without its own override. */
    public interface SwipeBaseActivity {
        void superOverridePendingTransition(int enterAnim, int exitAnim);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface SwipeBackDelegate {
        boolean enabled(MotionEvent ev, int edgeFlags);

        void onMove(int distance, int direction);

        void onUp(int distance, int direction);
    }

    public interface OnPictureDragVerticalListener {
        void onDrag(float offset, boolean forceDraw);
    }

    private final int mTouchSlop;
    private final Paint mShadowPaint = new Paint();
    private final int mShadowWidth;
    private OnFinishListener mOnFinishListener;
    private SwipeBackDelegate mSwipeBackDelegate;
    private OnPictureDragVerticalListener mDragVerticalListener;
    private boolean mTransparencyEnabled;
    private boolean mDrawShadow = true;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;
    private int mDirection = -1;
    private int mDistance;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mShadowWidth = (int) (getResources().getDisplayMetrics().density * 8);
        setWillNotDraw(false);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setSwipeBackDelegate(SwipeBackDelegate delegate) {
        mSwipeBackDelegate = delegate;
    }

    public void setDragVerticalListener(OnPictureDragVerticalListener listener) {
        mDragVerticalListener = listener;
    }

    public void setTransparencyEnabled(boolean enabled) {
        mTransparencyEnabled = enabled;
    }

    public void setDrawShadow(boolean drawShadow) {
        mDrawShadow = drawShadow;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mDirection = -1;
                mTracking = mSwipeBackDelegate == null || mSwipeBackDelegate.enabled(ev, DIRECTION_RIGHT)
                        || mSwipeBackDelegate.enabled(ev, DIRECTION_LEFT)
                        || mSwipeBackDelegate.enabled(ev, DIRECTION_DOWN)
                        || mSwipeBackDelegate.enabled(ev, DIRECTION_UP);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mDragging) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.max(Math.abs(dx), Math.abs(dy)) > mTouchSlop) {
                        int direction = Math.abs(dx) >= Math.abs(dy)
                                ? (dx > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT)
                                : (dy > 0 ? DIRECTION_DOWN : DIRECTION_UP);
                        boolean allowed = mSwipeBackDelegate == null
                                ? direction == DIRECTION_RIGHT : mSwipeBackDelegate.enabled(ev, direction);
                        if (allowed) {
                            mDragging = true;
                            mDirection = direction;
                        } else {
                            mTracking = false;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(distanceOf(ev));
                if (mSwipeBackDelegate != null) {
                    mSwipeBackDelegate.onMove(mDistance, mDirection);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mTracking = false;
                if (mSwipeBackDelegate != null) {
                    mSwipeBackDelegate.onUp(mDistance, mDirection);
                }
                release();
                return true;
            default:
                return true;
        }
    }

    private int distanceOf(MotionEvent ev) {
        switch (mDirection) {
            case DIRECTION_RIGHT:
                return (int) Math.max(0, ev.getX() - mDownX);
            case DIRECTION_LEFT:
                return (int) Math.max(0, mDownX - ev.getX());
            case DIRECTION_DOWN:
                return (int) Math.max(0, ev.getY() - mDownY);
            default:
                return (int) Math.max(0, mDownY - ev.getY());
        }
    }

    private boolean horizontal() {
        return mDirection == DIRECTION_RIGHT || mDirection == DIRECTION_LEFT;
    }

    private int range() {
        return horizontal() ? getWidth() : getHeight();
    }

    private void moveTo(int distance) {
        mDistance = distance;
        View content = getChildAt(0);
        int signed = (mDirection == DIRECTION_LEFT || mDirection == DIRECTION_UP) ? -distance : distance;
        if (horizontal()) {
            content.setTranslationX(signed);
        } else {
            content.setTranslationY(signed);
            if (mDragVerticalListener != null) {
                mDragVerticalListener.onDrag(signed, false);
            }
        }
        if (mTransparencyEnabled && range() > 0) {
            int alpha = (int) (0x99 * (1f - Math.min(1f, (float) distance / range())));
            setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        }
        invalidate();
    }

    private void release() {
        final View content = getChildAt(0);
        final boolean close = range() > 0 && mDistance > range() / 3;
        int target = close ? range() : 0;
        int signed = (mDirection == DIRECTION_LEFT || mDirection == DIRECTION_UP) ? -target : target;
        final boolean vertical = !horizontal();
        (horizontal() ? content.animate().translationX(signed) : content.animate().translationY(signed))
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.animate().setListener(null);
                        mDistance = 0;
                        if (vertical && mDragVerticalListener != null) {
                            mDragVerticalListener.onDrag(content.getTranslationY(), true);
                        }
                        if (close) {
                            finish();
                        } else if (mTransparencyEnabled) {
                            setBackgroundColor(Color.argb(0x99, 0, 0, 0));
                        }
                        invalidate();
                    }
                }).start();
    }

    private void finish() {
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mDrawShadow || mDistance <= 0 || mDirection != DIRECTION_RIGHT || getChildCount() == 0) {
            return;
        }
        float edge = getChildAt(0).getTranslationX();
        mShadowPaint.setShader(new LinearGradient(edge - mShadowWidth, 0, edge, 0,
                Color.TRANSPARENT, 0x66000000, Shader.TileMode.CLAMP));
        canvas.drawRect(edge - mShadowWidth, 0, edge, getHeight(), mShadowPaint);
    }
}
