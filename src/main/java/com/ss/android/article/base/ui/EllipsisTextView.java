package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * TextView that records after each draw whether its text was cut off, and tells a listener while
 * it is.
 */
public class EllipsisTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mMaxLines;
    private boolean mHasEllipsis;
    private OnEllipsisStatusChangeListener mOnEllipsisStatusChangeListener;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isHasEllipsis() {
        return mHasEllipsis;
    }

    @Override
    public void setMaxLines(int maxlines) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(maxlines)}, this, changeQuickRedirect, false, 41431, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(maxlines)}, this, changeQuickRedirect, false, 41431, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setMaxLines(maxlines);
        mMaxLines = maxlines;
        // Reset until the next dispatchDraw measures the layout under the new limit.
        mHasEllipsis = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41432, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41432, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.draw(canvas);
        // super.draw runs dispatchDraw, which refreshes mHasEllipsis, so the check below sees the
        // state of this frame.
        if (getLayout() == null) {
            return;
        }
        // Fires on every draw while the text is ellipsized, and never reports false.
        if (mHasEllipsis && mOnEllipsisStatusChangeListener != null) {
            mOnEllipsisStatusChangeListener.onChanged(this, mHasEllipsis);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41433, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41433, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.dispatchDraw(canvas);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int lineCount = layout.getLineCount();
        if (lineCount <= 0) {
            return;
        }
        // A StaticLayout marks truncation as an ellipsis count on its last line. Other layouts are
        // judged by comparing the line count with the limit from setMaxLines.
        if (layout instanceof StaticLayout) {
            mHasEllipsis = layout.getEllipsisCount(lineCount - 1) > 0;
        } else {
            mHasEllipsis = lineCount > mMaxLines;
        }
    }

    public void setOnEllipsisStatusChangeListener(OnEllipsisStatusChangeListener listener) {
        mOnEllipsisStatusChangeListener = listener;
    }

    public interface OnEllipsisStatusChangeListener {
        void onChanged(TextView view, boolean ellipsized);
    }
}
