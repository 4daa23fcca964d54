package com.ss.android.common.pendant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

/**
 * A ring that fills clockwise from the top as the current progress nears the maximum, shaded from
 * the start colour to the end colour over a faint full track.
 */
public class RoundProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgressStartColor = Color.YELLOW;
    private int mProgressEndColor = Color.RED;
    private double mMaxProgress = 100;
    private double mCurrentProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = UIUtils.dip2Px(context, 4);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x33000000);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressStartColor(int color) {
        mProgressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        mProgressEndColor = color;
        invalidate();
    }

    public void setMaxProgress(double maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(double currentProgress) {
        mCurrentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(mOval, mTrackPaint);
        if (mMaxProgress <= 0 || mCurrentProgress <= 0) {
            return;
        }
        float sweep = (float) (360 * Math.min(mCurrentProgress, mMaxProgress) / mMaxProgress);
        SweepGradient gradient = new SweepGradient(mOval.centerX(), mOval.centerY(),
                new int[]{mProgressStartColor, mProgressEndColor}, new float[]{0f, sweep / 360f});
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, mOval.centerX(), mOval.centerY());
        gradient.setLocalMatrix(matrix);
        mProgressPaint.setShader(gradient);
        canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
    }
}
