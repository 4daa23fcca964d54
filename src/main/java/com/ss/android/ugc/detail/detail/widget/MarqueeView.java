/*
 * Draws one line of text repeated side by side and scrolls it left by moving the whole view, which
 * gives a looping ticker. setText appends spacing, measures the result and gives the LinearLayout
 * params a negative right margin of that width. onDraw then tiles copies across the measured
 * width. startScroll builds an endlessly repeating linear animator whose fraction shifts
 * translationX from 0 toward minus one text width each cycle, so the next copy slides into the
 * first copy's place. The view tag holds a Boolean that gates these updates; stopScroll clears it,
 * resets the offsets and drops the animator, and detaching calls stopScroll.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

public class MarqueeView extends View implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextPaint paint;
    private String text;
    /**
     * Current horizontal translation in pixels, rebuilt on each animation frame and reset to 0 by
     * stopScroll.
     */
    private float offsetX;
    /**
     * Starting point that each animated delta is added to; initAttrs and stopScroll set it to 0.
     */
    private float baseOffset;
    /**
     * Width of the text plus its trailing spaces. It stays zero until setText runs, and onDraw
     * draws nothing while it is zero.
     */
    private float textWidth;
    /**
     * Pixels scrolled per second. startScroll turns it into the cycle duration, and initAttrs
     * reads it from the speed attribute as a dimension with a default of 50.
     */
    private int speed = 50;
    private ValueAnimator animator;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 34113, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 34113, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        paint = new TextPaint();
        paint.setTextSize(50);
        paint.setAntiAlias(true);

        baseOffset = 0;
        offsetX = 0;

        // Reads the custom attributes. The array is recycled right after the values are copied
        // out, so it must not be used past that point.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        speed = typedArray.getDimensionPixelSize(R.styleable.MarqueeView_speed, 50);
        int txtColor = typedArray.getColor(R.styleable.MarqueeView_txt_color, 0);
        int txtSize = typedArray.getDimensionPixelSize(R.styleable.MarqueeView_txt_size, 28);
        int shadowColor = typedArray.getColor(R.styleable.MarqueeView_txt_shadow, 0);
        typedArray.recycle();

        paint.setTextSize(txtSize);
        // 设置文字阴影效果
        paint.setShadowLayer(1, 1, 1, shadowColor);
        paint.setColor(txtColor);
        // The tag acts as the scroll-enabled flag that onAnimationUpdate unboxes, so it must
        // always hold a Boolean.
        setTag(true);
    }

    private void initAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34114, new Class[0], Void.TYPE);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 34115, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 34115, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The four trailing spaces separate one repeated copy from the next, and the measured
        // width includes them.
        this.text = text + "    ";
        textWidth = paint.measureText(this.text);
        // The cast assumes layout params are already set and are LinearLayout params, so setText
        // must come after the view is placed in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.rightMargin = -(int) textWidth;
        setLayoutParams(params);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 34116, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 34116, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text) && textWidth != 0) {
            float pos = 0;
            // Copies are placed every textWidth pixels until they cover the view. For example, a
            // width of 300 and a textWidth of 120 draw copies at 0, 120 and 240.
            while (pos < getWidth()) {
                // Using minus the ascent as the baseline puts the top of the glyphs at the top
                // edge of the view.
                canvas.drawText(text, pos, -paint.ascent(), paint);
                pos += textWidth;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 34117, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 34117, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is always one text line, whatever the height spec asks for, while the width
        // takes the spec size.
        int height = (int) (paint.descent() - paint.ascent());
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34118, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34118, new Class[0], Void.TYPE);
            return;
        }
        if (animator == null){
            initAnimator();
        }
        setTag(true);
        // For example, a textWidth of 200 and a speed of 50 give 4000 ms per cycle, so one copy's
        // width moves past at 50 px per second.
        animator.setDuration((long) (1000f * textWidth / speed));
        animator.start();
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34120, new Class[0], Void.TYPE);
            return;
        }
        if (animator != null) {
            // The listener is removed before cancel so that no late frame moves the view after the
            // reset below.
            animator.removeAllUpdateListeners();
            animator.cancel();
            setTag(false);
            offsetX = 0;
            baseOffset = 0;
            setTranslationX(0);
            // Clearing the animator makes the next startScroll build a fresh one and register the
            // listener again.
            animator = null;
        }
    }

    public TextPaint getPaint() {
        return paint;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34121, new Class[0], Void.TYPE);
            return;
        }
        // Stops scrolling before detaching so the animator does not keep running for a view that
        // is off screen.
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 34122, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 34122, new Class[]{ValueAnimator.class}, Void.TYPE);
            return;
        }
        if ((boolean) getTag()) {
            // For example, a fraction of 0.25 with a textWidth of 200 gives a delta of -50.
            float delta = -animation.getAnimatedFraction() * textWidth;

            offsetX = baseOffset + delta;
            // Wraps the offset back by one text width if it goes past minus one width, keeping the
            // translation within a single copy.
            if (offsetX < -textWidth) {
                offsetX += textWidth;
            }

            setTranslationX(offsetX);
        }
    }
}
