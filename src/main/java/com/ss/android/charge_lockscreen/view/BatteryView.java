/*
 * Draws a battery icon: a small cap above an outlined body, a fill bar whose height and tint
 * follow the level, and a lightning bolt while charging. init loads the drawables and converts
 * fixed dp sizes to pixels. onMeasure sets the view's size and the cap, body and bolt rectangles
 * from those sizes. onDraw paints the cap and body, then calls drawPower, which works out the fill
 * rectangle and tint on every frame. setLevel stores the level and charging flag and requests a
 * redraw.
 */
package com.ss.android.charge_lockscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

public class BatteryView extends View {
    public static ChangeQuickRedirect redirector;

    private Drawable headerDrawable;

    private Drawable outBoardDrawable;

    private Drawable powerDrawable;

    private Drawable thunderGreyDrawable;

    private Drawable thunderWhiteDrawable;

    /**
     * Picked on each draw from the grey or white bolt, or set to null when the level is above 99.
     */
    private Drawable thunderDrawable;

    /**
     * All sizes below are pixels converted from dp in init. The 32×60 dp body leaves room for a
     * 24×52 dp fill inset by the 2 dp border plus 2 dp padding on each side.
     */
    private int headerWidth;

    private int headerHeight;

    private int bodyWidth;

    private int bodyHeight;

    private int headerGap;

    private int bodyBorder;

    private int powerWidth;

    private int powerMaxHeight;

    private int powerPadding;

    private int thunderWidth;

    private int thunderHeight;

    private int thunderOffset;

    private Rect headerRect;

    private Rect bodyRect;

    private Rect powerRect;

    private Rect thunderRect;

    /**
     * Percentage used by drawPower for the fill height and colour bands; the view does not clamp
     * it.
     */
    private int level;

    private boolean charging;

    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BatteryView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23164, new Class[0], Void.TYPE);
            return;
        }
        this.headerRect = new Rect();
        this.bodyRect = new Rect();
        this.powerRect = new Rect();
        this.thunderRect = new Rect();
        this.headerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.battery_header);
        this.outBoardDrawable = ContextCompat.getDrawable(getContext(), R.drawable.battery_out_board);
        this.powerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.battery_power);
        this.thunderGreyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.battery_thunder_grey);
        this.thunderWhiteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.battery_thunder_white);
        this.headerWidth = (int) UIUtils.dip2Px(getContext(), 12.0f);
        this.headerHeight = (int) UIUtils.dip2Px(getContext(), 3.0f);
        this.bodyWidth = (int) UIUtils.dip2Px(getContext(), 32.0f);
        this.bodyHeight = (int) UIUtils.dip2Px(getContext(), 60.0f);
        this.headerGap = (int) UIUtils.dip2Px(getContext(), 1.0f);
        this.bodyBorder = (int) UIUtils.dip2Px(getContext(), 2.0f);
        this.powerWidth = (int) UIUtils.dip2Px(getContext(), 24.0f);
        this.powerMaxHeight = (int) UIUtils.dip2Px(getContext(), 52.0f);
        this.powerPadding = (int) UIUtils.dip2Px(getContext(), 2.0f);
        this.thunderWidth = (int) UIUtils.dip2Px(getContext(), 10.0f);
        this.thunderHeight = (int) UIUtils.dip2Px(getContext(), 20.0f);
        this.thunderOffset = (int) UIUtils.dip2Px(getContext(), 20.0f);
    }

    /**
     * The measure specs are ignored: the size is always bodyWidth by cap + gap + body. At density
     * 2 that gives 64×128 px, a cap rect of 20..44 × 0..6, a body of 0..64 × 8..128 and a bolt of
     * 22..42 × 48..88. The rects are filled only here, so they are valid only after a measure
     * pass.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirector, false, 23165, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirector, false, 23165, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int height = this.headerHeight + this.bodyHeight + this.headerGap;
        int width = this.bodyWidth;
        setMeasuredDimension(width, height);
        this.headerRect.set((width / 2) - (this.headerWidth / 2), 0, (width / 2) + (this.headerWidth / 2), this.headerHeight);
        this.bodyRect.set(0, this.headerHeight + this.headerGap, width, this.headerHeight + this.headerGap + this.bodyHeight);
        this.thunderRect.set((width / 2) - (this.thunderWidth / 2), this.headerHeight + this.headerGap + this.thunderOffset, (width / 2) + (this.thunderWidth / 2), this.headerHeight + this.headerGap + this.thunderOffset + this.thunderHeight);
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, redirector, false, 23166, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, redirector, false, 23166, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The cap and outline are painted before drawPower, so the fill is drawn over them.
        this.headerDrawable.setBounds(this.headerRect);
        this.headerDrawable.draw(canvas);
        this.outBoardDrawable.setBounds(this.bodyRect);
        this.outBoardDrawable.draw(canvas);
        drawPower((float) this.level, canvas);
    }

    private void drawPower(float f, Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{new Float(f), canvas}, this, redirector, false, 23167, new Class[]{Float.TYPE, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f), canvas}, this, redirector, false, 23167, new Class[]{Float.TYPE, Canvas.class}, Void.TYPE);
            return;
        }
        // Centring uses bodyWidth, which equals the measured width because onMeasure sets that
        // width.
        int left = (this.bodyWidth / 2) - (this.powerWidth / 2);
        int right = (this.bodyWidth / 2) + (this.powerWidth / 2);
        // The bottom lies 4 dp (border plus padding) above the body's bottom edge. At density 2: 6
        // + 2 + 4 + 4 + 104 = 120.
        int bottom = this.headerHeight + this.headerGap + this.bodyBorder + this.powerPadding + this.powerMaxHeight;
        // The fill grows upward from the bottom in proportion to the level. At density 2 and level
        // 50: 120 − 104 × 0.5 = 68. Level 0 gives top equal to bottom, so nothing is filled.
        int top = (int) (((double) bottom) - (((double) this.powerMaxHeight) * (((double) f) / 100.0d)));
        this.powerRect.set(left, top, right, bottom);
        this.powerDrawable.setBounds(this.powerRect);
        int color = -8334326;
        // Bands: 0–30 and above 30 up to 60 use the grey bolt, above 60 up to 99 uses the white
        // bolt, and above 99 keeps the default colour with no bolt. A negative level fails the
        // first test and falls into the second band.
        if (f >= 0.0f && f <= 30.0f) {
            color = -1042665;
            this.thunderDrawable = this.thunderGreyDrawable;
        } else if (f <= 60.0f) {
            color = -30665;
            this.thunderDrawable = this.thunderGreyDrawable;
        } else {
            if (f <= 99.0f) {
                color = -3283448;
                this.thunderDrawable = this.thunderWhiteDrawable;
            } else {
                this.thunderDrawable = null;
            }
        }
        // SRC_IN replaces the colour of the drawable's opaque pixels while keeping its shape and
        // alpha.
        this.powerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        this.powerDrawable.draw(canvas);
        // The bolt is drawn only while charging and only at levels up to 99.
        if (this.thunderDrawable != null && this.charging) {
            this.thunderDrawable.setBounds(this.thunderRect);
            this.thunderDrawable.draw(canvas);
        }
    }

    public void setLevel(int level, boolean charging) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), new Byte(charging ? (byte) 1 : 0)}, this, redirector, false, 23168, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), new Byte(charging ? (byte) 1 : 0)}, this, redirector, false, 23168, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.level = level;
        this.charging = charging;
        // postInvalidate can be called from any thread. No relayout is requested because the
        // view's size never depends on the level.
        postInvalidate();
    }
}
