/*
 * Draws a download button whose look follows a Status value, and in the downloading and paused
 * states fills the button left to right with a progress bar. The fill is built on an off-screen
 * bitmap. The base colour is painted there as a rounded rectangle, and the progress rectangle is
 * painted over it with SRC_IN, so the fill takes the rounded shape. Callers change the state
 * through setStatus, which runs later on the UI thread and also sets up the rectangles and bitmap
 * that onDraw uses. setProgress only stores the fraction and asks for a redraw. refreshTheme
 * reapplies every colour for the current state.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.detail.R;

/**
 * 进度按钮
 *
 */
public class ProgressTextView extends TextView {

    /**
     * Read by PatchProxy.isSupport at the top of each guarded method below. When that call reports
     * a redirect, PatchProxy.accessDispatch runs in place of the method and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 详情页下载按钮文本颜色
     */
    private int mIdleTextColor = R.color.ssxinxian3;

    /**
     * 详情页普通背景
     */
    private int mIdleBackGround = R.drawable.bg_detail_progress_textview;

    /**
     * 详情页下载完成背景图
     */
    private int mFinishBackGround = R.drawable.bg_detail_progress_textview_finish;


    /**
     * The states fall into three looks: IDLE and FAILURE use the idle background; FINISH_INSTALL
     * and FINISH_OPEN use the finish background; DOWNLOADING and PAUSING clear the background and
     * draw the progress bitmap.
     */
    public enum Status {
        IDLE,       // 未下载
        DOWNLOADING,// 下载中
        PAUSING,    // 暂停下载
        FAILURE,    // 下载失败
        FINISH_INSTALL,//安装
        FINISH_OPEN;   // 打开

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Changed only inside the runnable posted by setStatus, and only after mReachedRect has been
     * created there, so onDraw can use mReachedRect whenever this is DOWNLOADING or PAUSING.
     */
    Status mStatus = Status.IDLE;	// 状态,默认为未下载

    /**
     * Not clamped here; onDraw multiplies it by the width, so values outside 0..1 make the fill
     * narrower than zero or wider than the view.
     */
    float mProgress;	// 进度,介于0-1之间

    /**
     * Corner radius of the base rounded rectangle in pixels, 6dp by default; setRadius takes
     * effect only the next time drawBaseBackground runs.
     */
    private float mRadius = UIUtils.dip2Px(getContext(), 6);	// 圆弧

    private Paint mBackgroundPaint;	// 绘制背景的paint.

    private Paint mReachedPaint;	// 绘制进度的paint.

    RectF mViewRect;	// 整个View的区域.

    RectF mReachedRect;	// 已经下载进度对应的RectF

    /**
     * Holds the base colour plus whatever progress has been painted on it so far; it is replaced
     * whenever drawBaseBackground runs.
     */
    Bitmap mBitmap;	// 缓冲的图像

    Canvas mCanvas;	// 缓冲canvas

    public ProgressTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 37597, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 37597, new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // The idle background can be overridden with the idle_background attribute; the TypedArray
        // is recycled right after that one read.
        if (attrs != null) {
            TypedArray d = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);
            mIdleBackGround = d.getResourceId(R.styleable.ProgressTextView_idle_background, R.drawable.bg_detail_progress_textview);
            d.recycle();
        }

        setText(R.string.download_now);
        setTextColor(getIdleTextColor());
        setBackgroundDrawable(getResources().getDrawable(mIdleBackGround));
        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setColor(getReachedColor());
        // setColor takes the alpha from the colour resource, so alpha is forced back to fully
        // opaque afterwards.
        mReachedPaint.setAlpha(0xFF);
        // SRC_IN keeps the fill only where the bitmap already has pixels, which clips the progress
        // rectangle to the rounded base shape.
        mReachedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(getBaseColor());

    }

    /**
     * Each getter resolves its resource on every call, so colours and drawables are looked up
     * again after a theme change.
     */
    public int getIdleTextColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37598, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37598, new Class[0], int.class);
        }
        return getResources().getColor(mIdleTextColor);
    }

    public Drawable getIdleBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37599, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37599, new Class[0], Drawable.class);
        }
        return getResources().getDrawable(mIdleBackGround);
    }

    public Drawable getFinishBackGround() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37600, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37600, new Class[0], Drawable.class);
        }
        return getResources().getDrawable(mFinishBackGround);
    }

    public int getDownloadTextColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37601, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37601, new Class[0], int.class);
        }
        return getResources().getColor(R.color.ssxinzi7);
    }

    public int getBaseColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37602, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37602, new Class[0], int.class);
        }
        return getResources().getColor(R.color.bg_progress_textview_downloading);
    }

    public int getReachedColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37603, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37603, new Class[0], int.class);
        }
        return getResources().getColor(R.color.ssxinmian8);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Chooses invalidate on the main thread and postInvalidate on any other thread, so progress
     * can be reported from a download thread.
     */
    public void setProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 37604, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 37604, new Class[]{float.class}, void.class);
            return;
        }
        mProgress = progress;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Allocates a new ARGB_8888 bitmap at the current size and fills it with the base rounded
     * rectangle, which erases any progress already painted. It does nothing while the width or
     * height is zero.
     */
    void drawBaseBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37605, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37605, new Class[0], void.class);
            return;
        }
        if (getWidth() != 0 && getHeight() != 0) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // The Canvas is created once and then pointed at each new bitmap.
            if (mCanvas == null) {
                mCanvas = new Canvas(mBitmap);
            } else {
                mCanvas.setBitmap(mBitmap);
            }
            mCanvas.drawRoundRect(mViewRect, mRadius, mRadius,
                    mBackgroundPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 37606, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 37606, new Class[]{Canvas.class}, void.class);
            return;
        }
        if (mStatus == Status.DOWNLOADING || mStatus == Status.PAUSING) {
            // Worked example: width 200 and mProgress 0.35 give a fill from x = 0 to x = 70.
            mReachedRect.right = mProgress * getWidth();
            mReachedRect.bottom = getHeight();

            // Rebuilds the view rect and the base bitmap when setStatus ran before layout, when
            // the view had no size, or when no bitmap exists yet.
            if (mViewRect == null || mViewRect.bottom == 0 || mViewRect.right == 0 || mBitmap == null) {
                if (mViewRect == null) {
                    mViewRect = new RectF(0, 0, getWidth(), getHeight());
                } else {
                    mViewRect.right = getWidth();
                    mViewRect.bottom = getHeight();
                }
                drawBaseBackground();
            }

            // The fill is painted onto the cached bitmap over earlier fills. One pass covers 0 to
            // the current progress, so a freshly rebuilt bitmap is fully restored on the next
            // draw.
            if (mCanvas != null) {
                mCanvas.drawRect(mReachedRect, mReachedPaint);
            }

            // 绘制缓冲的bitmap
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }

        // Called last so the text is drawn on top of the progress bitmap.
        super.onDraw(canvas);
    }

    /**
     * 状态切换通过post在UI线程中执行.
     */
    public void setStatus(final Status status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 37607, new Class[]{Status.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 37607, new Class[]{Status.class}, void.class);
            return;
        }

        // Everything below runs later on the UI thread, so getStatus still returns the old state
        // until the runnable has run.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37609, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37609, new Class[0], void.class);
                    return;
                }
                // A rect made while the size is still zero stays empty; onDraw later widens it to
                // the real size.
                if (mViewRect == null || getWidth() == 0 || getHeight() == 0) {
                    mViewRect = new RectF(0, 0, getWidth(), getHeight());
                }

                // The reached rect starts with zero width; onDraw sets its right edge from
                // mProgress.
                if (mReachedRect == null || getHeight() == 0) {
                    mReachedRect = new RectF(0, 0, 0, getHeight());
                }

                if (mBitmap == null || mCanvas == null) {
                    drawBaseBackground();
                }

                if (status == Status.IDLE || status == Status.FAILURE) {
                    setBackgroundDrawable(getIdleBackground());
                    setTextColor(getIdleTextColor());
                } else if (status == Status.FINISH_INSTALL || status == Status.FINISH_OPEN) {
                    setBackgroundDrawable(getFinishBackGround());
                    setTextColor(getDownloadTextColor());
                } else {
                    // While downloading or paused, the background drawable is removed so the
                    // bitmap drawn in onDraw is the only background.
                    setBackgroundResource(0);
                    setTextColor(getDownloadTextColor());
                }

                switch (status) {
                    case DOWNLOADING:
                        // Progress and the bitmap are reset only when entering DOWNLOADING from a
                        // non-download state. Going from PAUSING to DOWNLOADING keeps the current
                        // fill and fraction, so a resumed download continues from where it
                        // stopped.
                        if (mStatus != Status.DOWNLOADING && mStatus != Status.PAUSING) {
                            // 从准备到下载
                            drawBaseBackground();

                            mProgress = 0;
                        }
                        break;
                    case FINISH_INSTALL://完成安装
                        // Both finished states set progress to full; no fill is drawn in these
                        // states, but the value stays 1 if the state later returns to a download
                        // state.
                        mProgress = 1;
                        break;
                    case FINISH_OPEN:// 点击安装，设置完成
                        mProgress = 1;
                        break;
                    default:
                        break;
                }

                // Assigned last, so the DOWNLOADING branch above can still compare against the
                // previous state.
                mStatus = status;
            }
        });
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37608, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37608, new Class[0], void.class);
            return;
        }
        // The paints take the new theme colours here; the next bitmap rebuild and every later fill
        // use them.
        mBackgroundPaint.setColor(getBaseColor());
        mReachedPaint.setColor(getReachedColor());
        mReachedPaint.setAlpha(0xff);
        switch (mStatus) {
            case DOWNLOADING:
            case PAUSING:
                // Rebuilding the bitmap repaints the base in the new colour; the fill comes back
                // with the new reached colour at the draw requested below.
                drawBaseBackground();
                setTextColor(getDownloadTextColor());
                break;
            case IDLE:
            case FAILURE:
                setBackgroundDrawable(getIdleBackground());
                setTextColor(getIdleTextColor());
                break;
            case FINISH_INSTALL:
            case FINISH_OPEN:
                setBackgroundDrawable(getFinishBackGround());
                setTextColor(getDownloadTextColor());
                break;
        }
        // Requests a redraw in every state, so the new colours show even when only the text colour
        // changed.
        invalidate();
    }
}
