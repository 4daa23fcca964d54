package com.ss.android.article.base.feature.detail2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" mark in the corner of a related video's cover: three bars that rise and fall
 * while it is shown.
 */
public class PlayingCornerMarkView extends View {
    private static final int BAR_COUNT = 3;
    private static final long FRAME_MS = 120;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrame;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            if (isShown()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public PlayingCornerMarkView(Context context) {
        this(context, null);
    }

    public PlayingCornerMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingCornerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFFF85959);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(mTick);
        if (isShown()) {
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = width / (float) (BAR_COUNT * 2 - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar runs through 4 heights, a step apart from its neighbour.
            int step = (mFrame + i) % 4;
            float barHeight = height * (step + 1) / 4f;
            float left = getPaddingLeft() + i * 2 * slot;
            float bottom = getPaddingTop() + height;
            canvas.drawRect(left, bottom - barHeight, left + slot, bottom, mPaint);
        }
    }
}
