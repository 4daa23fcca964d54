package com.ss.android.article.base.feature.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The download button of a detail-page ad: plain while idle, filled up to the progress while
 * downloading, filled whole when finished. The caller sets the text for each state.
 */
public class DownloadProgressView extends TextView {

    public enum Status {
        IDLE,
        DOWNLOADING,
        FINISH
    }

    private static final int IDLE_COLOR = Color.parseColor("#F4F5F6");
    private static final int PROGRESS_COLOR = Color.parseColor("#8FC3EA");
    private static final int FINISH_COLOR = Color.parseColor("#2A90D7");
    private static final int TEXT_COLOR = Color.parseColor("#222222");
    private static final int ACTIVE_TEXT_COLOR = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Status mStatus = Status.IDLE;
    private int mProgress;

    public DownloadProgressView(Context context) {
        super(context);
        refreshTheme();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshTheme();
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshTheme();
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status == null ? Status.IDLE : status;
        refreshTheme();
    }

    /** Progress in percent; values outside 0..100 are clamped. */
    public void setProgressInt(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressInt() {
        return mProgress;
    }

    public void refreshTheme() {
        setTextColor(mStatus == Status.FINISH ? ACTIVE_TEXT_COLOR : TEXT_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(IDLE_COLOR);
        canvas.drawRect(0, 0, width, height, mPaint);
        int filled = 0;
        if (mStatus == Status.DOWNLOADING) {
            filled = width * mProgress / 100;
        } else if (mStatus == Status.FINISH) {
            filled = width;
        }
        if (filled > 0) {
            mPaint.setColor(mStatus == Status.FINISH ? FINISH_COLOR : PROGRESS_COLOR);
            canvas.drawRect(0, 0, filled, height, mPaint);
        }
        super.onDraw(canvas);
    }
}
