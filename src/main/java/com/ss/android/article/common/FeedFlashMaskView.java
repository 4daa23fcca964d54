/*
 * Draws a full-size rectangle filled with a two-color linear gradient and slides that gradient
 * sideways to give a shimmering placeholder mask. A ValueAnimator runs from 0 to 1 forever; its
 * update listener turns each fraction into the pixel offset mOffXValue and invalidates the view,
 * and onDraw rebuilds the gradient from that offset. startAnim must run for the mask to move, and
 * the animation is stopped on detach or when the view is set to GONE.
 */
package com.ss.android.article.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.R;

public class FeedFlashMaskView extends View {
    private Paint mPaint;

    public FeedFlashMaskView(Context context) {
        super(context);
        init(context, null);
    }

    public FeedFlashMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FeedFlashMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ValueAnimator mAnimator;
    /**
     * Horizontal pixel offset of the gradient's start point; written by the update listener and
     * read by createShader on the next draw.
     */
    int mOffXValue;
    private final int DURATION = 2 * 1000;


    private void init(Context context, AttributeSet attrs) {
        // 1. 初识化画笔
        mPaint = new Paint();
        mPaint.setAlpha(128);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 2. onDraw时给Paint赋值."__"纹理
        mPaint.setShader(createShader());
        canvas.drawRect(0,0, getWidth(), getHeight(), mPaint);
    }


    public void startAnim() {
        // 3. 添加动画
        if (null != getShiningAnimator()) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.addUpdateListener(mUpdateListener);
            mAnimator.start();
        }
    }

    public void stopAnim() {
        if (null != mAnimator) {
            // Removing the listener stops further invalidation; the animator itself is kept so a
            // later startAnim reuses it.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
    }

    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        // Cached sweep distance in pixels; it stays 0 while the width is 0, which pins the offset
        // at 0 until the view has been laid out.
        int target = 0;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (0 == target) {
                int height = getHeight();
                int width = getWidth();
                if (0 != width) {
                    // For a view 100 wide and 50 high: (100 + 50*50/100) * 2 = (100 + 25) * 2 =
                    // 250, so a fraction of 0.5 gives an offset of 125.
                    target = (width + height * height / width) * 2;
                }
            }
            float factor = (float) animation.getAnimatedValue();
            mOffXValue = (int) (factor * target);
            invalidate();
        }
    };


    private Shader createShader() {
        int[] maskColor = new int[]{
                getResources().getColor(R.color.feed_place_holder_mask_edge),
                getResources().getColor(R.color.feed_place_holder_gray)
        };
        // The gradient runs from (offset, 0) to (offset + width, height); MIRROR repeats the two
        // colors back and forth beyond that span, and null positions spread them evenly.
        Shader mShader = new LinearGradient(
                mOffXValue,
                0,
                mOffXValue + getWidth(),
                getHeight(),
                maskColor,
                null,
                Shader.TileMode.MIRROR
        );

        return mShader;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops the animation; INVISIBLE leaves it running.
        if (visibility == View.GONE) {
            stopAnim();
        }
    }

    /**
     * Built lazily and reused afterwards; it animates 0 to 1 over DURATION (2000 ms), repeats
     * without end and restarts from 0 on each pass.
     */
    private Animator getShiningAnimator() {
        if (null != mAnimator) {
            return mAnimator;
        }

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setFloatValues();
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(mUpdateListener);

        return mAnimator;
    }
}
