package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The pull-to-refresh header's indicator: a ring that closes as the list is pulled (progress 0 to
 * 1) and spins while the list refreshes; day and night colours.
 */
public class PullLoadingView extends View {
    private static final int COLOR_DAY = 0xFFF85959;
    private static final int COLOR_NIGHT = 0xFF935656;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    private boolean mLoading;
    private float mRotation;

    public PullLoadingView(Context context) {
        this(context, null);
    }

    public PullLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(COLOR_DAY);
    }

    public void setPullProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** Starts spinning (and runs the animation given, if any). */
    @Override
    public void startAnimation(Animation animation) {
        mLoading = true;
        if (animation != null) {
            super.startAnimation(animation);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        mLoading = false;
        mProgress = 0f;
        invalidate();
    }

    public void setTheme(boolean night) {
        mPaint.setColor(night ? COLOR_NIGHT : COLOR_DAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mLoading) {
            canvas.drawArc(mOval, mRotation, 270f, false, mPaint);
            mRotation = (mRotation + 10f) % 360f;
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mOval, -90f, 360f * mProgress, false, mPaint);
        }
    }
}
