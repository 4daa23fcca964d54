package com.ss.android.charge_lockscreen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text whose letters a bright band sweeps across, left to right, while highlighting runs. */
public class HighLightTextView extends TextView {
    private static final long SWEEP_MS = 1500;
    private final Matrix mMatrix = new Matrix();
    private ValueAnimator mAnimator;

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHighlight() {
        stopHighlight();
        final int width = Math.max(getWidth(), 1);
        int base = getCurrentTextColor();
        final LinearGradient gradient = new LinearGradient(-width, 0, 0, 0,
                new int[]{base, Color.WHITE, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        mAnimator = ValueAnimator.ofFloat(0, 2 * width);
        mAnimator.setDuration(SWEEP_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMatrix.setTranslate((Float) animation.getAnimatedValue(), 0);
                gradient.setLocalMatrix(mMatrix);
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopHighlight() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        getPaint().setShader(null);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHighlight();
        super.onDetachedFromWindow();
    }
}
