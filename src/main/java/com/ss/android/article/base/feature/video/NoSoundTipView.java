/*
 * Draws four white vertical bars at fixed pixel positions and makes them jitter like a level
 * meter. An endless one-second animation changes nothing itself; it only calls invalidate on each
 * frame, so onDraw runs again and again and reshuffles the bar heights every third draw. The
 * animation starts when the view is attached or set to any visibility other than GONE, and it is
 * cleared on GONE. The height list and the draw counter are static, so every instance shares them.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoSoundTipView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RectF mRectF1 = new RectF();
    private RectF mRectF2 = new RectF();
    private RectF mRectF3 = new RectF();
    private RectF mRectF4 = new RectF();
    /**
     * Counts draws since the last shuffle. Starting at 1, successive draws see 1, 2 and 3, and the
     * third one resets the counter and shuffles, so heights change once every three onDraw calls,
     * counted across all instances.
     */
    private static int mRandIndex = 1;
    /**
     * Top offsets for the four bars. Only indices 0 to 3 are read, but init appends four values
     * for each view constructed, so the shared list grows with every instance.
     */
    private static List<Integer> heightSet = new ArrayList<>();
    private Paint mBaseLinePaint;
    private int mLineColor;
    private Context mContext;

    public NoSoundTipView(Context context) {
        super(context);
        init(context);
    }

    public NoSoundTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoSoundTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When a Robust patch is registered for this method, the call is forwarded to it and the
        // body below is skipped; the same guard opens each method here other than the
        // constructors.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 40886, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 40886, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        mLineColor = ThemeR.getColor(context, R.color.white, false);
        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBaseLinePaint.setStyle(Paint.Style.FILL);
        mBaseLinePaint.setColor(mLineColor);
        // Larger offsets give shorter bars: each bar runs from 60 plus its offset down to 130, so
        // an offset of 10 gives a 60-pixel bar and 50 gives a 20-pixel bar.
        heightSet.add(10);
        heightSet.add(25);
        heightSet.add(35);
        heightSet.add(50);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 40887, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 40887, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (mRandIndex % 3 == 0) {
            mRandIndex = 0;
            Collections.shuffle(heightSet);
        }
        mRandIndex++;
        // Bars are 10 pixels wide with 5-pixel gaps, starting at x 75; the coordinates are raw
        // pixels and are not scaled by density or view size.
        mRectF1.set(75, 60 + heightSet.get(0), 85, 130);
        mRectF2.set(90, 60 + heightSet.get(1), 100, 130);
        mRectF3.set(105, 60 + heightSet.get(2), 115, 130);
        mRectF4.set(120, 60 + heightSet.get(3), 130, 130);
        canvas.drawRect(mRectF1, mBaseLinePaint);
        canvas.drawRect(mRectF2, mBaseLinePaint);
        canvas.drawRect(mRectF3, mBaseLinePaint);
        canvas.drawRect(mRectF4, mBaseLinePaint);
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 40888, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 40888, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // GONE stops the redraw loop, while VISIBLE and INVISIBLE both start a fresh animation,
        // which replaces any animation already running.
        if (visibility == GONE) {
            clearAnimation();
        } else {
            startAnim();
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40889, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        startAnim();
    }

    public void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40890, new Class[0], Void.TYPE);
            return;
        }
        Animation animation = new NoSoundAnimation();
        animation.setDuration(1000);
        // Infinite repeats in RESTART mode keep the animation, and so the redraws, running until
        // clearAnimation is called.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        startAnimation(animation);
    }

    private class NoSoundAnimation extends Animation {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 40891, new Class[]{float.class, Transformation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 40891, new Class[]{float.class, Transformation.class}, Void.TYPE);
                return;
            }
            super.applyTransformation(interpolatedTime, t);
            // Leaves the transformation unchanged; its only effect is to request a redraw of the
            // enclosing view on every animation frame.
            invalidate();
        }
    }
}
