/*
 * Draws a tab indicator: a line of mLineWidth pixels centered in the current tab slot, with the
 * background color filling the rest of the view's height on both sides. The slot's left edge is
 * mTabLocation, a fraction of the whole width. setLocation stores it and schedules a redraw, and
 * bindViewPager feeds it from ViewPager scroll progress so the line tracks swipes. onMeasure must
 * run before onDraw, since it supplies the width, height and per-tab width that the drawing reads.
 * Colors come from resource ids read once in init and re-resolved by refreshTheme.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class MessageTabLineView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mBgColorRes;
    private Paint mBgPaint;
    private Context mContext;
    private int mHeight;
    private int mLineColorRes;
    private Paint mLinePaint;
    private int mLineWidth;
    private Resources mRes;
    /**
     * Package-private so the page listener in bindViewPager can read it; it divides both the width
     * and the scroll position, and its default is 1.
     */
    int mTabCount = 1;
    /**
     * Fraction of mWidth where the current slot starts: 0 is the first tab and 1/mTabCount the
     * second.
     */
    private float mTabLocation;
    private int mTabWidth;
    private int mWidth;

    public MessageTabLineView(Context context) {
        this(context, null);
    }

    public MessageTabLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTabLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41582, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41582, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mContext = context;
        this.mRes = context.getResources();
        if (attrs != null) {
            // Attributes are read only when an AttributeSet is given; without one, the fields keep
            // their defaults.
            TypedArray typedArray = this.mContext.obtainStyledAttributes(attrs, R.styleable.MessageTabLineView, defStyle, 0);
            this.mTabCount = typedArray.getInt(R.styleable.MessageTabLineView_tabCount, 1);
            this.mLineColorRes = typedArray.getResourceId(R.styleable.MessageTabLineView_lineColor, R.color.ssxinmian7);
            this.mBgColorRes = typedArray.getResourceId(R.styleable.MessageTabLineView_backgroungColor, R.color.transparent);
            // Defaults to 0, in which case onDraw's two line edges meet and no line shows for an
            // even tab width.
            this.mLineWidth = typedArray.getDimensionPixelSize(R.styleable.MessageTabLineView_lineWidth, 0);
            // recycle returns the TypedArray to the framework's pool; the needed values are
            // already copied into fields.
            typedArray.recycle();
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.mBgPaint = new Paint(1);
        this.mBgPaint.setColor(this.mRes.getColor(this.mBgColorRes));
        this.mLinePaint = new Paint(1);
        this.mLinePaint.setColor(this.mRes.getColor(this.mLineColorRes));
    }

    public void setLocation(float location) {
        if (PatchProxy.isSupport(new Object[]{new Float(location)}, this, changeQuickRedirect, false, 41583, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(location)}, this, changeQuickRedirect, false, 41583, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.mTabLocation = location;
        // invalidate may only be called on the UI thread, so calls from other threads use
        // postInvalidate, which queues the redraw on that thread.
        if (Thread.currentThread() == this.mContext.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41584, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41584, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getMeasuredWidth and getMeasuredHeight come from this measure pass, so the first
        // measure already sets mTabWidth.
        this.mWidth = getMeasuredWidth();
        this.mHeight = getMeasuredHeight();
        this.mTabWidth = this.mWidth / this.mTabCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41585, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41585, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int leftFull = (int) (((float) this.mWidth) * this.mTabLocation);
        int rightFull = this.mTabWidth + leftFull;
        // d is the margin on each side of the line inside the slot; integer division drops an odd
        // pixel, which then goes to the line.
        int d = ((rightFull - leftFull) - this.mLineWidth) / 2;
        float segment = (float) (leftFull + d);
        // The three rectangles cover the whole width, so the background is painted on both sides
        // of the line in one pass.
        canvas.drawRect(0.0f, 0.0f, segment, (float) this.mHeight, this.mBgPaint);
        float segment2 = (float) (rightFull - d);
        canvas.drawRect(segment, 0.0f, segment2, (float) this.mHeight, this.mLinePaint);
        canvas.drawRect(segment2, 0.0f, (float) this.mWidth, (float) this.mHeight, this.mBgPaint);
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41586, new Class[0], Void.TYPE);
            return;
        }
        // Re-resolves the stored color ids through mRes and redraws; the ids themselves never
        // change after init.
        this.mBgPaint.setColor(this.mRes.getColor(this.mBgColorRes));
        this.mLinePaint.setColor(this.mRes.getColor(this.mLineColorRes));
        invalidate();
    }

    public void bindViewPager(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, 41587, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, 41587, new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        // Each call adds one more listener and nothing here removes it, so the indicator keeps
        // following that pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 41588, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 41588, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The result is (position + positionOffset) / mTabCount: with 2 tabs, page 0
                // scrolled halfway gives 0.25, putting the slot's left edge a quarter of the way
                // across.
                float location = (1.0f / ((float) MessageTabLineView.this.mTabCount)) * ((float) position);
                float locationOffset = (1.0f / ((float) MessageTabLineView.this.mTabCount)) * positionOffset;
                MessageTabLineView.this.setLocation(location + locationOffset);
            }

            // Only scroll progress moves the line; selection and scroll-state changes are ignored.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
