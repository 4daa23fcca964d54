/*
 * Draws a square progress ring with the current percentage written in its centre. initPaint
 * converts the text size, stroke width and padding from sp and dp to pixels once, and derives from
 * them a preferred side length that onMeasure uses. setProgress stores a new value and asks for a
 * redraw from any thread. onDraw sweeps an arc in proportion to the value and centres the
 * percentage text using the view's width.
 */
package com.ss.android.ugc.detail.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;

public class CustomProgressView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "CustomProgressView";
    private int mProgress;
    private Paint mTextPaint;
    private Paint mPaint;
    private float mTextSize;
    /**
     * Overwritten in initPaint with 3dp in pixels; the 10 applies only until then.
     */
    private int mLineWidth = 10;
    private int mTextPadding;
    /**
     * Preferred side length in pixels, computed once in initPaint and used by onMeasure.
     */
    private int mTextBoundSize;

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomProgressView(Context context) {
        super(context);
        initPaint();
    }

    public void setProgress(int mProgress) {
        if (PatchProxy.isSupport(new Object[]{mProgress}, this, changeQuickRedirect, false, 55080, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mProgress}, this, changeQuickRedirect, false, 55080, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Values outside 1 to 100, including 0, are only logged. They are still stored and drawn,
        // so 150 gives a sweep of 540 degrees.
        if (mProgress <= 0 || mProgress > 100) {
            Log.e(TAG, "进度错误: " + mProgress);
        }
        this.mProgress = mProgress;
        // postInvalidate rather than invalidate lets callers use this from a thread other than the
        // UI thread.
        postInvalidate();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55081, new Class[0], Void.TYPE);
            return;
        }
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(getResources().getColor(R.color.my_word_color));
        Log.e(TAG, "字体大小 " + mTextSize + ", 线宽" + mLineWidth + ", 字间距 " + mTextPadding);
        mTextPaint.setTextSize(mTextSize);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.my_word_color));
        mPaint.setStrokeWidth(mLineWidth);

        // The side length fits the sample label plus stroke and padding on both sides. For
        // example, a 40px label with a 6px stroke and 12px padding gives 40 + 12 + 24 = 76, since
        // each shift doubles its value.
        mTextBoundSize = getTextBounds(mTextPaint, "88%") + (mLineWidth << 1) + (mTextPadding << 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 55082, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 55082, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();

        int drawSize = width / 2;
        setBackgroundColor(getResources().getColor(R.color.default_window_bg));

        // The oval is inset by the stroke width on the left and top and uses the width for both
        // axes, so the ring fits a square view. With width 76 and stroke 6, it spans 6 to 70.
        int realWidth = getWidth() - mLineWidth;

        // The sweep starts at 0 degrees (three o'clock) and runs clockwise; progress 25 gives 25 /
        // 100 * 360 = 90 degrees.
        canvas.drawArc(new RectF(mLineWidth, mLineWidth, realWidth, realWidth), 0, (mProgress / 100f) * 360, false, mPaint);

        String text = String.format("%d%%", mProgress);//最后加百分号

        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        float textWidth = rect.width();
        float textHeight = rect.height();
        // Both coordinates use half the width, so the text stays centred only when the view is
        // square.
        float drawX = drawSize - textWidth / 2;
        // 让它居于中间(10% 30% 60% 80%等)
        float drawY = drawSize + textHeight / 2;

        // drawY is the text baseline, so adding half the text height puts the middle of the glyphs
        // near the centre.
        canvas.drawText(text, drawX, drawY, mTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 55083, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 55083, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under AT_MOST, the preferred size is capped by the parent's limit. EXACTLY and
        // UNSPECIFIED both use mTextBoundSize, so with a preferred 76, an exact 200 still measures
        // 76 and an AT_MOST 50 measures 50.
        int width = widthMode == MeasureSpec.AT_MOST ? Math.min(mTextBoundSize, widthSize) : mTextBoundSize;
        int height = heightMode == MeasureSpec.AT_MOST ? Math.min(mTextBoundSize, heightSize) : mTextBoundSize;
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the larger of the text's bounding width and height, giving a square side that fits
     * the text whichever dimension dominates.
     */
    public static int getTextBounds(Paint paint, String text) {
        if (PatchProxy.isSupport(new Object[]{paint, text}, null, changeQuickRedirect, true, 55084, new Class[]{Paint.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paint, text}, null, changeQuickRedirect, true, 55084, new Class[]{Paint.class, String.class}, Integer.TYPE)).intValue();
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int w = rect.width();
        int h = rect.height();
        return w > h ? w : h;
    }
}
