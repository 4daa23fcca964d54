/*
 * Rebuilds a TextView's text after drawing so that overflowing text, or text the caller asks to
 * truncate, ends with an ellipsis character and a caller-supplied suffix. Callers set the suffix
 * and can request forced truncation. Each dispatchDraw checks the laid-out last line and records
 * whether the text overflowed. If it did, the text is replaced by the visible prefix, trimmed to
 * leave room for the ellipsis and suffix. Each run of dispatchDraw's local body ends by notifying
 * the optional DispatchDrawListener.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * TextView that, once its text is ellipsized (or ellipsis is forced), rebuilds the text
 * from the StaticLayout: the visible text up to the end of the last line, minus room for the
 * suffix, followed by an ellipsis character and the suffix.
 */
public class EllipsisAppendSuffixTextView extends TextView {
    /**
     * Checked at the start of each overridden method; when PatchProxy.isSupport reports support,
     * the call goes through PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CharSequence mAppendSuffix;
    /**
     * Result of the last dispatchDraw: true when the last line was ellipsized or the layout had
     * more lines than mMaxLineCount.
     */
    private boolean mHasEllipsis = false;

    /**
     * One-shot request to append the ellipsis and suffix even without overflow; dispatchDraw
     * clears it once the rebuilt text is set.
     */
    private boolean mForceEllipsis = false;

    /**
     * Becomes true when a forced ellipsis has been applied and is not reset anywhere in this
     * class.
     */
    private boolean mHasImage = false;
    /**
     * Mirrors the value given to setMaxLines because dispatchDraw compares the layout's line count
     * with it; the default means no limit.
     */
    private int mMaxLineCount = Integer.MAX_VALUE;
    private DispatchDrawListener mOnDrawListener;

    public EllipsisAppendSuffixTextView(Context context) {
        super(context);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.isSupport(new Object[]{text, type}, this, changeQuickRedirect, false, 41427, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, type}, this, changeQuickRedirect, false, 41427, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE);
            return;
        }
        // Null and empty text pass through unchanged; anything else gains a trailing space, and so
        // does the text rebuilt in dispatchDraw, since it goes through this override.
        if (text != null && text.length() > 0) {
            text = text + " ";
        }
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxlines) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(maxlines)}, this, changeQuickRedirect, false, 41428, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(maxlines)}, this, changeQuickRedirect, false, 41428, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setMaxLines(maxlines);
        mMaxLineCount = maxlines;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41429, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41429, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The current text is drawn first; the rebuild below calls setText, which requests a new
        // layout and redraw.
        super.dispatchDraw(canvas);
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        // An empty layout has no last line to inspect, so only the listener is notified.
        if (lineCount <= 0) {
            onDispatchDraw();
            return;
        }

        final int lastLine = lineCount - 1;
        final int ellipsisCount = layout.getEllipsisCount(lastLine);
        // Only the last line's ellipsis count is checked; a line count above the stored maximum
        // also counts as overflow.
        mHasEllipsis = ellipsisCount > 0 || lineCount > mMaxLineCount;
        if (layout != null) {
            boolean needAppend = mAppendSuffix != null && mAppendSuffix.length() > 0;
            if (needAppend) {
                if (layout instanceof StaticLayout) {
                    if (!mHasEllipsis && !mForceEllipsis) {
                        // Without overflow or a forced request the suffix is dropped, so later
                        // passes skip the rebuild until a new suffix is set.
                        mAppendSuffix = null;
                        onDispatchDraw();
                        return;
                    } else {
                        // Cut point in the layout text: end of the last line, minus the suffix
                        // length, minus the characters hidden by the ellipsis. Example: line end
                        // 40, a 4-character suffix and 3 ellipsized characters give end 33.
                        final int end = layout.getLineEnd(lastLine) - mAppendSuffix.length() - ellipsisCount;
                        CharSequence plainText = layout.getText();

                        // A cut point outside the text cancels the suffix instead of taking a
                        // substring; for example, a suffix longer than the visible text makes end
                        // negative.
                        if (TextUtils.isEmpty(plainText) || end > plainText.length() || end < 0) {
                            mAppendSuffix = null;
                            onDispatchDraw();
                            return;
                        } else {
                            CharSequence displayText;
                            plainText = plainText.subSequence(0, end);
                            displayText = plainText == null ? "" : plainText;
                            SpannableStringBuilder sb = new SpannableStringBuilder(displayText);
                            // U+2026 is the single-character horizontal ellipsis, placed between
                            // the kept prefix and the suffix.
                            sb.append('\u2026');
                            sb.append(mAppendSuffix);
                            // The forced request is consumed here, so it drives only one rebuild.
                            if (mForceEllipsis) {
                                mForceEllipsis = false;
                                mHasImage = true;
                            }
                            // With the example numbers the new text is the first 33 characters,
                            // the ellipsis, the suffix, then the space added by the setText
                            // override.
                            setText(sb);
                        }
                    }
                }
            }
        }
        onDispatchDraw();
    }

    public boolean hasEllipsis() {
        return mHasEllipsis;
    }

    public boolean hasImage() {
        return mHasImage;
    }

    public void setForceEllipsis(boolean forceEllipsis) {
        mForceEllipsis = forceEllipsis;
    }

    public void setAppendSuffix(CharSequence appendSuffix) {
        mAppendSuffix = appendSuffix;
    }

    public void setDispatchDrawListener(DispatchDrawListener listener) {
        mOnDrawListener = listener;
    }

    /**
     * Called on every exit from dispatchDraw's local body; does nothing when no listener is set.
     */
    private void onDispatchDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41430, new Class[0], Void.TYPE);
            return;
        }
        if (mOnDrawListener != null) {
            mOnDrawListener.onDispatchDraw();
        }
    }

    /**
     * Callback run at the end of dispatchDraw, after any text rebuild has been requested.
     */
    public interface DispatchDrawListener {
        void onDispatchDraw();
    }
}
