package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white thumb at its
 * end. A tap asks the listener first; the switch flips only when it agrees.
 */
public class SwitchButton extends View {
    static final int COLOR_ON = 0xFF2BA245;
    static final int COLOR_OFF = 0xFFBDBDBD;
    static final int COLOR_DISABLED = 0xFFE0E0E0;

    private boolean mChecked;
    private OnCheckStateChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface OnCheckStateChangeListener {
        /** Returns whether the switch may go to the new state. */
        boolean beforeChange(SwitchButton button, boolean newState);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        boolean newState = !mChecked;
        if (isEnabled() && (mListener == null || mListener.beforeChange(this, newState))) {
            setChecked(newState);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setColor(!isEnabled() ? COLOR_DISABLED : mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float cx = mChecked ? mRect.right - r : mRect.left + r;
        canvas.drawCircle(cx, mRect.centerY(), r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
