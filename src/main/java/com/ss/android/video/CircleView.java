/*
 * Extends ImageView to draw a progress ring over its image. onDraw strokes an arc from the top,
 * clockwise, with a sweep of progress/max of 360 degrees. setProgress and setMax are synchronized
 * and check their input. setProgress calls postInvalidate, so updates can come from any thread.
 * While isStop is set, any progress passed in is stored as 0.
 */
package com.ss.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public, but also read through synchronized getters; only setProgress consults it.
     */
    public boolean isStop = false;

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reused on every frame so onDraw does not allocate; it is a square worked out from the view's
     * width only, and the height is not used.
     */
    RectF mOval = new RectF();

    private Paint paint = new Paint();
    private int roundColor;
    private int roundProgressColor = 0xFFFFFFFF;
    /**
     * Stroke width in pixels; the radius subtracts half of it so the ring stays inside the view.
     */
    private float roundWidth = 2;
    /**
     * Default scale of 5000 units; setMax accepts 0, which onDraw draws as an empty arc.
     */
    public int max = 5000;
    private int progress = 0;

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 55436, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 55436, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        int centre = getWidth() / 2; //获取圆心的x坐标
        float width = roundWidth; //圆环的宽度
        // With a width of 100: centre 50, radius 49, so the oval spans 1 to 99 and the 2-pixel
        // stroke just reaches both edges.
        int radius = (int) (centre - width/2); //圆环的半径
        paint.setStrokeWidth(width); //设置圆环的宽度

        paint.setColor(roundProgressColor);  //设置进度的颜色
        mOval.left = mOval.top = centre - radius;
        mOval.right = mOval.bottom = centre + radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);  //消除锯齿
        // The sweep uses integer math: progress 2500 of max 5000 gives 2500*360/5000 = 180
        // degrees, starting at -90, which is the top.
        canvas.drawArc(mOval, -90, max == 0 ? 0 : progress * 360 / max, false, paint); // 进度圆弧
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 55437, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 55437, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (progress < 0) {
            throw new IllegalArgumentException("less than 0");
        }
        // Values above max are clamped rather than rejected; only negative values throw.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            if (isStop) { //已停止时把进度清空，即设置为0
                this.progress = 0;
            }
            postInvalidate();
        }
    }

    /**
     * 获取最大进度.需要同步
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置最大进度.需要同步
     */
    public synchronized void setMax(int max) {
        if (PatchProxy.isSupport(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 55438, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 55438, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Lowering max does not change the stored progress; the next setProgress clamps against
        // the new max.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    //设置停止标志，停止后设置的进度清零
    public synchronized void setIsStop(boolean t) {
        this.isStop = t;
    }

    //是否已停止
    public synchronized boolean getIsStop() {
        return this.isStop;
    }

    private int style = 0;
    /**
     * Values for style, which starts at STROKE.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
}
