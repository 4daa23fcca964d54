/*
 * Image view that paints a small GIF badge in the bottom-right corner over its image when the
 * watermark flag has the GIF bit. setWatermarkFlag only stores the flag. onDraw calls ensure,
 * which creates the paints once and recomputes the badge rectangle when the view size changes, and
 * onSizeChanged forces that recomputation. Nothing extra is drawn when the bit is missing or the
 * rectangle has no area.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.NightModeAsyncImageView;

public class WatermarkImageView extends NightModeAsyncImageView {
    /**
     * Bit values for mWatermarkFlag; only the GIF bit changes what is drawn.
     */
    public static final int WATERMARK_FLAG_GIF = 2;
    public static final int WATERMARK_FLAG_UNKNOW = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mBgPaint;
    private RectF mBgRect;
    private int mHeight;
    private Paint mMarkPaint;
    private float mPadding;
    private float mTextWidth;
    private int mWatermarkFlag;
    private int mWidth;

    public WatermarkImageView(Context context) {
        super(context);
    }

    public WatermarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWatermarkFlag(int watermarkFlag) {
        this.mWatermarkFlag = watermarkFlag;
    }

    /**
     * Tests the bit alone, so a flag of 3 still counts as GIF and 0 never does.
     */
    private boolean isGif() {
        return (this.mWatermarkFlag & 2) != 0;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 41858, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 41858, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces a recompute only on a real size change and only for GIF views.
        if ((w != oldw || h != oldh) && isGif()) {
            ensure(true);
        }
    }

    /**
     * Returns whether the badge can be drawn. The 10sp text paint and the background paint are
     * created once, and the label width is measured at that time. Example at 2x density: padding
     * is 6px and 13dp is 26px, so a 300x200 view with a 30px label gives the rectangle from
     * 258,174 to 300,200.
     */
    private boolean ensure(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41859, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41859, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isGif()) {
            return false;
        }
        if (this.mMarkPaint == null) {
            this.mMarkPaint = new Paint(1);
            this.mMarkPaint.setColor(-1);
            this.mMarkPaint.setTextSize(UIUtils.sp2px(getContext(), 10.0f));
            this.mTextWidth = this.mMarkPaint.measureText("GIF");
            this.mBgPaint = new Paint(1);
            this.mBgPaint.setColor(-1308622848);
        }
        // The rectangle is computed on the first draw, when forced by a size change, or when the
        // view size differs from the cached one. Otherwise the cached one is used.
        if (this.mBgRect == null || force || this.mWidth != getWidth() || this.mHeight != getHeight()) {
            this.mPadding = UIUtils.dip2Px(getContext(), 3.0f);
            this.mWidth = getWidth();
            this.mHeight = getHeight();
            float startX = (((float) this.mWidth) - this.mTextWidth) - (2.0f * this.mPadding);
            float startY = ((float) this.mHeight) - UIUtils.dip2Px(getContext(), 13.0f);
            if (this.mBgRect == null) {
                this.mBgRect = new RectF(startX, startY, (float) this.mWidth, (float) this.mHeight);
            } else {
                this.mBgRect.set(startX, startY, (float) this.mWidth, (float) this.mHeight);
            }
        }
        // A rectangle without positive width and height makes onDraw skip the badge.
        return (this.mBgRect.width() > 0.0f && this.mBgRect.height() > 0.0f) ? true : false;
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41860, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41860, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (ensure(false)) {
            canvas.drawRect(this.mBgRect, this.mBgPaint);
            // The label starts one padding in from the rectangle's left edge, with its baseline
            // one padding above the view's bottom.
            canvas.drawText("GIF", this.mBgRect.left + this.mPadding, ((float) this.mHeight) - this.mPadding, this.mMarkPaint);
            canvas.save();
            canvas.restore();
        }
    }
}
