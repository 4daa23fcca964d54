/*
 * Animates a morph between a play triangle and a two-bar pause icon, drawn as two white filled
 * four-corner paths. initViewCor builds a start set (play*) and an end set (pause*) of corners
 * from the view size, recWidth and internal; isToPlay picks the direction. Each onDraw reads the
 * size and rebuilds the corners only when progress is 0. bezierTransFuction then interpolates
 * every corner by progress/MAX, and animProcess draws both shapes. setProgress takes values 0..250
 * and posts a redraw, so a caller drives the animation by stepping progress. setIsToPlay therefore
 * takes effect only on a frame drawn at progress 0.
 */
package com.ss.android.video.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayPauseView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Progress units for a complete morph; percent is progress / 250.
     */
    private static final float MAX = 250;
    private int progress = 0;
    private boolean isToPlay = true;//true时从播放图形变为暂停图形，否则相反
    private float width;
    private float height;
    /**
     * Each array holds four {x, y} corners in view pixels. A is the left or triangle shape and B
     * is the right shape; play* is the start pose and pause* the end pose, whatever the direction.
     */
    private float[][] playPointsA = new float[4][2];
    private float[][] playPointsB = new float[4][2];
    private float[][] pausePointsA = new float[4][2];
    private float[][] pausePointsB = new float[4][2];
    /**
     * Corners of the current frame, rewritten by bezierTransFuction and read by animProcess.
     */
    private float[][] drawPointA = new float[4][2];
    private float[][] drawPointB = new float[4][2];
    private Paint paint;
    /**
     * recWidth is the width of one pause bar and internal is the gap between the two bars, both in
     * pixels.
     */
    private float recWidth;
    private float internal;

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        paint = new Paint();
        progress = 0;

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // 6dp and 8dp are converted to pixels for the screen density.
        recWidth = UIUtils.dip2Px(getContext(), 6);
        internal = UIUtils.dip2Px(getContext(), 8);
    }

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setIsToPlay(boolean isToPlay) {
        this.isToPlay = isToPlay;
    }

    /**
     * Each shape is stored with four corners so that start and end have matching corners to
     * interpolate one by one.
     */
    public void initViewCor() {
        if (isToPlay) {
            // The triangle uses four corners with the last two equal at (0, height), so it has the
            // same corner count as a bar.
            playPointsA[0][0] = 0;
            playPointsA[0][1] = 0;
            playPointsA[1][0] = width;
            playPointsA[1][1] = height / 2;
            playPointsA[2][0] = 0;
            playPointsA[2][1] = height;
            playPointsA[3][0] = 0;
            playPointsA[3][1] = height;

            pausePointsA[0][0] = 0;
            pausePointsA[0][1] = 0;
            pausePointsA[1][0] = recWidth;
            pausePointsA[1][1] = 0;
            pausePointsA[2][0] = recWidth;
            pausePointsA[2][1] = height;
            pausePointsA[3][0] = 0;
            pausePointsA[3][1] = height;

            // B starts collapsed onto the left edge, a zero-area line from (0,0) to (0,height), so
            // the second bar appears to grow out of it.
            playPointsB[0][0] = 0;
            playPointsB[0][1] = 0;
            playPointsB[1][0] = 0;
            playPointsB[1][1] = 0;
            playPointsB[2][0] = 0;
            playPointsB[2][1] = height;
            playPointsB[3][0] = 0;
            playPointsB[3][1] = height;

            // The second bar starts after the first bar and the gap and runs to the right edge, so
            // its width is width - recWidth - internal.
            pausePointsB[0][0] = recWidth + internal;
            pausePointsB[0][1] = 0;
            pausePointsB[1][0] = width;
            pausePointsB[1][1] = 0;
            pausePointsB[2][0] = width;
            pausePointsB[2][1] = height;
            pausePointsB[3][0] = recWidth + internal;
            pausePointsB[3][1] = height;
        } else {
            // Reverse direction: A goes from the left bar to the triangle, and B goes from the
            // right bar to the collapsed line at x = 0.
            playPointsA[0][0] = 0;
            playPointsA[0][1] = 0;
            playPointsA[1][0] = recWidth;
            playPointsA[1][1] = 0;
            playPointsA[2][0] = recWidth;
            playPointsA[2][1] = height;
            playPointsA[3][0] = 0;
            playPointsA[3][1] = height;

            pausePointsA[0][0] = 0;
            pausePointsA[0][1] = 0;
            pausePointsA[1][0] = width;
            pausePointsA[1][1] = height / 2;
            pausePointsA[2][0] = 0;
            pausePointsA[2][1] = height;
            pausePointsA[3][0] = 0;
            pausePointsA[3][1] = height;

            playPointsB[0][0] = recWidth + internal;
            playPointsB[0][1] = 0;
            playPointsB[1][0] = width;
            playPointsB[1][1] = 0;
            playPointsB[2][0] = width;
            playPointsB[2][1] = height;
            playPointsB[3][0] = recWidth + internal;
            playPointsB[3][1] = height;

            pausePointsB[0][0] = 0;
            pausePointsB[0][1] = 0;
            pausePointsB[1][0] = 0;
            pausePointsB[1][1] = 0;
            pausePointsB[2][0] = 0;
            pausePointsB[2][1] = height;
            pausePointsB[3][0] = 0;
            pausePointsB[3][1] = height;
        }
    }


    //按进度在起始图形和终止图形之间线性插值
    public void bezierTransFuction() {
        // Example with recWidth 6, internal 8 and a 20x20 view, isToPlay true: progress 125 gives
        // percent 0.5. A corner 1 moves from (20,10) toward (6,0) to (13,5), and B corner 0 moves
        // from (0,0) toward (14,0) to (7,0).
        float percent = progress * 1.0f / MAX;
        //progress的变化引起锚点位置的变化
        drawPointA[0][0] = playPointsA[0][0] + (pausePointsA[0][0] - playPointsA[0][0]) * percent;
        drawPointA[0][1] = playPointsA[0][1] + (pausePointsA[0][1] - playPointsA[0][1]) * percent;

        drawPointA[1][0] = playPointsA[1][0] + (pausePointsA[1][0] - playPointsA[1][0]) * percent;
        drawPointA[1][1] = playPointsA[1][1] + (pausePointsA[1][1] - playPointsA[1][1]) * percent;

        drawPointA[2][0] = playPointsA[2][0] + (pausePointsA[2][0] - playPointsA[2][0]) * percent;
        drawPointA[2][1] = playPointsA[2][1] + (pausePointsA[2][1] - playPointsA[2][1]) * percent;

        drawPointA[3][0] = playPointsA[3][0] + (pausePointsA[3][0] - playPointsA[3][0]) * percent;
        drawPointA[3][1] = playPointsA[3][1] + (pausePointsA[3][1] - playPointsA[3][1]) * percent;

        // B uses the same per-coordinate formula as A; at percent 0 it gives exactly playPointsB
        // and at percent 1 exactly pausePointsB.
        drawPointB[0][0] = playPointsB[0][0] + (pausePointsB[0][0] - playPointsB[0][0]) * percent;
        drawPointB[0][1] = playPointsB[0][1] + (pausePointsB[0][1] - playPointsB[0][1]) * percent;

        drawPointB[1][0] = playPointsB[1][0] + (pausePointsB[1][0] - playPointsB[1][0]) * percent;
        drawPointB[1][1] = playPointsB[1][1] + (pausePointsB[1][1] - playPointsB[1][1]) * percent;

        drawPointB[2][0] = playPointsB[2][0] + (pausePointsB[2][0] - playPointsB[2][0]) * percent;
        drawPointB[2][1] = playPointsB[2][1] + (pausePointsB[2][1] - playPointsB[2][1]) * percent;

        drawPointB[3][0] = playPointsB[3][0] + (pausePointsB[3][0] - playPointsB[3][0]) * percent;
        drawPointB[3][1] = playPointsB[3][1] + (pausePointsB[3][1] - playPointsB[3][1]) * percent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 55735, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 55735, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);


        // The size is re-read every frame, but the start and end corners use it only when they are
        // rebuilt at progress 0. A resize mid-animation keeps the old corners until progress
        // returns to 0.
        width = getWidth();
        height = getHeight();

        // Rebuilding only at 0 keeps the endpoints fixed while progress steps through 1..250.
        if (progress == 0) {
            initViewCor();
        }

        bezierTransFuction();
        animProcess(canvas);
    }

    public void animProcess(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 55736, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 55736, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Each path is an open four-point contour. The paint's FILL style fills it as if it were
        // closed, so A and B render as solid shapes.
        Path path1 = new Path();
        path1.moveTo(drawPointA[0][0], drawPointA[0][1]);
        path1.lineTo(drawPointA[1][0], drawPointA[1][1]);
        path1.lineTo(drawPointA[2][0], drawPointA[2][1]);
        path1.lineTo(drawPointA[3][0], drawPointA[3][1]);
        canvas.drawPath(path1, paint);


        Path path2 = new Path();
        path2.moveTo(drawPointB[0][0], drawPointB[0][1]);
        path2.lineTo(drawPointB[1][0], drawPointB[1][1]);
        path2.lineTo(drawPointB[2][0], drawPointB[2][1]);
        path2.lineTo(drawPointB[3][0], drawPointB[3][1]);
        canvas.drawPath(path2, paint);
    }



    public synchronized int getProgress() {
        return this.progress;
    }

    public synchronized void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 55737, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 55737, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (progress < 0) {
            throw new IllegalArgumentException("less than 0");
        }
        // Values above 250 are ignored rather than clamped, so the view keeps its previous frame.
        if (progress <= MAX && progress >= 0) {
            Logger.d("playpauseanim:", "" + progress);
            this.progress = progress;
            // Posting the invalidate lets this be called from a non-UI thread; onDraw then
            // recomputes the frame from the new progress.
            postInvalidate();
        }

    }
}
