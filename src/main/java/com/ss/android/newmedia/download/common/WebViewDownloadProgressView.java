/*
 * Horizontal progress bar that paints a label over itself, picked from string resources by
 * download state. setState and setStateAndProgress store the state and let initForState set the
 * background, the bar fill and the label colour, then invalidate. onDraw lets ProgressBar draw the
 * bar, then drawText centres the label that getText chooses for the stored state and progress.
 * init creates the Paint that every later step uses, and both constructors call it before any
 * drawing.
 */
package com.ss.android.newmedia.download.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.R;

public class WebViewDownloadProgressView extends ProgressBar {
    /**
     * The switches in initForState and getText use these numbers as literals, so renumbering a
     * state means changing both switches.
     */
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOAD_FINISH = 3;
    public static final int STATE_FAILED = 5;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INSTALL_FINISH = 4;
    public static final int STATE_PAUSE = 2;
    /**
     * Default label size in sp. UIUtils.sp2px converts it to pixels whenever it is put on the
     * paint.
     */
    private static final float TEXT_SIZE_SP = 16.0f;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Paint mPaint;
    /**
     * Holds the last progress passed to setStateAndProgress. setState leaves it unchanged, so the
     * downloading label keeps showing that value.
     */
    private int mProgress;
    private int mState;
    private float mTextSize = TEXT_SIZE_SP;
    /**
     * Reused by every drawText call, so measuring the label allocates no new Rect each frame.
     */
    Rect mTextRect = new Rect();

    public WebViewDownloadProgressView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public WebViewDownloadProgressView(Context context) {
        // Without layout attributes, the platform's horizontal style is requested so the bar draws
        // as a line instead of a spinner.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 49639, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 49639, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
        setIndeterminate(false);
        // Indeterminate mode is off, but a horizontal indeterminate drawable is still set in case
        // a caller turns that mode on.
        setIndeterminateDrawable(ContextCompat.getDrawable(this.mContext, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(getResources().getDrawable(R.drawable.bg_webview_download_progress_view));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_webview_download_progress_idle));
        // Progress is a percentage from 0 to 100. This is the scale of initForState's 0 and 100
        // presets and of the number the downloading label shows.
        setMax(100);
        this.mPaint = new Paint();
        this.mPaint.setDither(true);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaint.setTextAlign(Paint.Align.LEFT);
        this.mPaint.setTextSize(UIUtils.sp2px(this.mContext, this.mTextSize));
        this.mPaint.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 49640, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 49640, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The bar is drawn first so the label ends up on top of it.
        super.onDraw(canvas);
        drawText(canvas, getText(this.mState));
    }

    private void drawText(Canvas canvas, String text) {
        if (PatchProxy.isSupport(new Object[]{canvas, text}, this, changeQuickRedirect, false, 49641, new Class[]{Canvas.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text}, this, changeQuickRedirect, false, 49641, new Class[]{Canvas.class, String.class}, Void.TYPE);
            return;
        }
        // Reset before measuring so no bounds remain from the previous label.
        this.mTextRect.set(0, 0, 0, 0);
        this.mPaint.getTextBounds(text, 0, text.length(), this.mTextRect);
        // getTextBounds measures relative to a baseline at the origin, so subtracting the bounds'
        // centre from the view's centre centres the glyphs. Example: a 300 by 60 view with bounds
        // left 0, top -20, right 100, bottom 4 has bounds centre (50, -8), so the text is drawn at
        // x 100 with baseline y 38.
        canvas.drawText(text, (getWidth() >> 1) - this.mTextRect.centerX(), (getHeight() >> 1) - this.mTextRect.centerY(), this.mPaint);
    }

    private void initForState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49642, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49642, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Idle and failed reset the bar to 0 with the idle background and their own label colour.
        // Downloading and paused keep the current progress. Download-finished and installed fill
        // the bar to 100. Any other value changes nothing.
        switch (state) {
            case 0:
            case 5:
                setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_webview_download_progress_idle));
                setProgress(0);
                this.mPaint.setColor(getResources().getColor(R.color.article_detail_progress_view_bg));
                return;
            case 1:
            case 2:
                setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_webview_download_progress_started));
                this.mPaint.setColor(getResources().getColor(R.color.ssxinbaise1));
                return;
            case 3:
            case 4:
                setProgress(100);
                setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_webview_download_progress_started));
                this.mPaint.setColor(getResources().getColor(R.color.ssxinbaise1));
                return;
            default:
                return;
        }
    }

    private String getText(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49643, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49643, new Class[]{Integer.TYPE}, String.class);
        }
        // State 1 formats mProgress into its text, so after setStateAndProgress(1, 42) the label
        // carries 42. Unknown states fall back to the same text as idle.
        switch (state) {
            case 0:
                return getResources().getString(R.string.landing_page_download_now);
            case 1:
                return getResources().getString(R.string.landing_page_downloading, new Object[]{Integer.valueOf(this.mProgress)});
            case 2:
                return getResources().getString(R.string.landing_page_download_continue);
            case 3:
                return getResources().getString(R.string.landing_page_download_install);
            case 4:
                return getResources().getString(R.string.landing_page_downloading_open);
            case 5:
                return getResources().getString(R.string.landing_page_downloading_retry);
            default:
                return getResources().getString(R.string.landing_page_download_now);
        }
    }

    /**
     * Not routed through PatchProxy. textSize is in sp, not pixels, and the view redraws with the
     * new size.
     */
    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        this.mPaint.setTextSize(UIUtils.sp2px(this.mContext, this.mTextSize));
        invalidate();
    }

    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49644, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49644, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The state is stored before initForState and invalidate, so the next onDraw picks the
        // label that matches it.
        this.mState = state;
        initForState(this.mState);
        invalidate();
    }

    public void setStateAndProgress(int state, int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state), new Integer(progress)}, this, changeQuickRedirect, false, 49645, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state), new Integer(progress)}, this, changeQuickRedirect, false, 49645, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mState = state;
        initForState(this.mState);
        // The given progress is set after initForState, so it overrides that state's preset:
        // setStateAndProgress(3, 40) leaves the bar at 40, not 100.
        super.setProgress(progress);
        this.mProgress = progress;
        invalidate();
    }
}
