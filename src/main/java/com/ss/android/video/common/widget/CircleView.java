/*
 * Draws a circular progress ring on top of the ImageView content. onDraw strokes an arc that
 * starts at the top and sweeps progress/max of a full turn, using roundProgressColor and
 * roundWidth. setProgress clamps the value, applies isStop and calls postInvalidate, so it can be
 * called off the UI thread. The accessors and setters are synchronized on the view, but onDraw
 * reads progress and max without that lock.
 */
package com.ss.android.video.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleView extends ImageView {


    public static final int STROKE = 0;
    public static final int FILL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, every later setProgress stores 0, so the arc is drawn empty until this is cleared
     * and progress is set again.
     */
    public boolean isStop = false;
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;

    public int max;
    private int style;
    private int progress;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        this.roundProgressColor = -1;
        this.roundWidth = 2.0F;
        // Default of 5000 progress units per full circle; setMax may replace it.
        this.max = 5000;
        this.style = 0;
        this.progress = 0;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // If PatchProxy reports a handler for this method, the call goes through accessDispatch
        // and the drawing below is skipped; the same guard opens setProgress and setMax.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 55732, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 55732, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        int i = getWidth() / 2;
        // Size comes from the width alone and the centre is (i, i), so the ring is centred only in
        // a square view. Example: width 100 and roundWidth 2 give i = 50 and radius (int)(50 - 1)
        // = 49, so the rect spans 1..99 and the 2px stroke reaches the edges.
        int radius = (int) (i - roundWidth / 2);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);

        RectF rect = new RectF(i - radius, i - radius, i + radius, i + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The sweep uses integer math: progress 2500 of max 5000 gives 360*2500/5000 = 180 degrees
        // clockwise from 12 o'clock, and progress 1 gives 0. When max is 0, nothing is drawn.
        canvas.drawArc(rect, -90, (max > 0 ? 360 * progress / max : 0), false, paint);
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public synchronized void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 55733, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 55733, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (progress < 0) {
            throw new IllegalArgumentException("less than 0");
        }
        // Values above max are clamped rather than rejected, so the test below always passes after
        // this step.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // The value is still stored first, but isStop overrides it with 0 before the redraw is
            // posted.
            if (isStop) {
                this.progress = 0;
            }
            postInvalidate();
        }
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized void setMax(int max) {
        if (PatchProxy.isSupport(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 55734, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 55734, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero is accepted, and onDraw then draws nothing. Changing max does not re-clamp the
        // stored progress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public synchronized boolean getIsStop() {
        return isStop;
    }
}
