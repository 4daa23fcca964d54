/*
 * Shows text that fits a line limit by rewriting the last allowed line as a prefix of realText,
 * then "…", then appendText, and reports whether the text was cut. setMaxLines records the limit,
 * while setRealText and setAppendText store the source strings and reset the shown text. Each draw
 * and each size change posts checkEllipsis, which measures the laid-out lines, shortens the text
 * with cutLength and notifies the status listener. The hasEllipsis flag it stores controls
 * onTouchEvent. onTouchEvent maps a touch to a rectangle around the suffix at the end of the last
 * line and fires the append-text listener on release.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppendableEllipsisTextView extends RippleTextView {
    /**
     * When this is set and supports a method, PatchProxy.accessDispatch runs in that method's
     * place and the method's own body is skipped; while it is null, each method runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result of the last posted check, false until the first check runs; onTouchEvent and
     * hasEllipsis() read it.
     */
    private boolean hasEllipsis;
    /**
     * Full text given to setRealText; the shown text may be a shortened copy of it followed by the
     * ellipsis and appendText.
     */
    private CharSequence realText;

    /**
     * 0, before any setMaxLines, or Integer.MAX_VALUE means no line limit. Then the line-count
     * checks in checkEllipsis never match, and only the text comparison can report an ellipsis.
     * No initializer, so a maxLines from the layout, set by the base constructor, is kept.
     */
    private int desiredMaxLine;

    /**
     * Suffix placed after "…" when the text is cut. Null turns off the rewrite in checkEllipsis,
     * while an empty suffix still rewrites but turns off suffix taps.
     */
    private CharSequence appendText;
    private boolean mIsNight;

    private OnAppendTextClickListener onAppendTextClickListener;
    private OnEllipsisStatusChangedListener onEllipsisStatusChangedListener;

    /**
     * Set on ACTION_DOWN when the touch lands in appendTextHitRect, and cleared whenever the touch
     * conditions in onTouchEvent fail. While true, onTouchEvent consumes events without passing
     * them to the base class.
     */
    private boolean appendTextTouched;

    /**
     * Created on the first hit test and reused after that; when the layout, suffix or paint is
     * missing, it keeps its previous bounds, or stays empty and matches no point.
     */
    private Rect appendTextHitRect;

    public AppendableEllipsisTextView(Context context) {
        super(context);
    }

    public AppendableEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppendableEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppendableEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * checkEllipsis cuts its prefix from realText and compares getText() with it, so text set
     * through plain setText is reported as cut whenever it differs from realText.
     */
    public void setRealText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 1248,
                new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 1248,
                    new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // 设置新的text时清除之前显示的append text
        this.realText = text;
        setText(this.realText);
    }

    @Override
    public void setMaxLines(int maxLine) {
        if (PatchProxy.isSupport(new Object[]{maxLine}, this, changeQuickRedirect, false, 1249,
                new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maxLine}, this, changeQuickRedirect, false,
                    1249, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Example: setMaxLines(3) stores 3, while setMaxLines(0) or setMaxLines(-1) stores
        // Integer.MAX_VALUE; the base class still receives the raw value.
        this.desiredMaxLine = maxLine > 0 ? maxLine : Integer.MAX_VALUE;
        super.setMaxLines(maxLine);
    }

    public CharSequence getRealText() {
        return realText;
    }

    public void setAppendText(CharSequence appendText) {
        if (PatchProxy.isSupport(new Object[]{appendText}, this, changeQuickRedirect, false, 1250,
                new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appendText}, this, changeQuickRedirect, false,
                    1250, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // An equal suffix, including null against null, does nothing, so repeating the same value
        // causes no re-layout.
        if (!TextUtils.equals(this.appendText, appendText)) {
            this.appendText = appendText;
            // Resetting to realText drops any earlier shortened text carrying the old suffix, so
            // the next check cuts again from the full text; with empty realText the shown text is
            // left as it is.
            if (!TextUtils.isEmpty(this.realText)) {
                setText(this.realText);
            }
            requestLayout();
            invalidate();
        }
    }

    public void setAppendText(CharSequence appendText, boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{appendText, new Byte(isNight ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 1251,
                new Class[]{CharSequence.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appendText, new Byte(isNight ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 1251,
                    new Class[]{CharSequence.class, boolean.class}, Void.TYPE);
            return;
        }
        // A change in either the suffix or the night flag re-lays out the view, the same way as
        // the one-argument overload.
        if (!TextUtils.equals(this.appendText, appendText) || mIsNight != isNight) {
            mIsNight = isNight;
            this.appendText = appendText;
            if (!TextUtils.isEmpty(this.realText)) {
                setText(this.realText);
            }
            requestLayout();
            invalidate();
        }
    }

    public CharSequence getAppendText() {
        return this.appendText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1252,
                new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1252,
                    new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The posted check runs after this draw returns. If the check rewrites the text, that
        // triggers another draw and another check, which then sees the shortened text.
        checkEllipsis();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false,
                1253, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect,
                    false, 1253, new Class[]{int.class, int.class, int.class, int.class},
                    Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change re-wraps the text, so the line count and the ellipsis state are measured
        // again.
        checkEllipsis();
    }

    /**
     * Posting lets the measurement use the layout from the current pass. The runnable sets
     * hasEllipsis from the line count, rewrites the text when a suffix is set, falls back to
     * comparing the shown text with realText, and notifies the listener on every run.
     */
    private void checkEllipsis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1254,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1254,
                    new Class[0], Void.TYPE);
            return;
        }
        post(new Runnable() { // 在视图绘制完之后检查是否有Ellipsis
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1258,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            1258, new Class[0], Void.TYPE);
                    return;
                }
                boolean hasEllipsis = false;

                Layout layout = getLayout();
                // With no layout, or with desiredMaxLine still 0, only the text comparison further
                // down decides.
                if (layout != null && AppendableEllipsisTextView.this.desiredMaxLine > 0) {
                    int lines = layout.getLineCount();
                    // The text counts as cut when the layout has more lines than the limit, or
                    // exactly that many and the layout ellipsized the last allowed line (index
                    // desiredMaxLine - 1).
                    if (lines > AppendableEllipsisTextView.this.desiredMaxLine
                            || lines == AppendableEllipsisTextView.this.desiredMaxLine && layout
                            .getEllipsisCount(AppendableEllipsisTextView.this.desiredMaxLine - 1)
                            > 0) {
                        hasEllipsis = true;

                        // 如果有可追加的文本且真实文本不为空,则在textView显示真实文本+“…”+追加文本
                        if (AppendableEllipsisTextView.this.appendText != null && !TextUtils
                                .isEmpty(AppendableEllipsisTextView.this.realText)) {
                            // Character offsets of the last allowed line within the laid-out text.
                            int lineStart = layout
                                    .getLineStart(AppendableEllipsisTextView.this.desiredMaxLine - 1);
                            int lineEnd = layout
                                    .getLineEnd(AppendableEllipsisTextView.this.desiredMaxLine - 1);

                            // 计算在真实文本中需要截取多少字符(以像素为单位)
                            String ellipsis = "…" + String
                                    .valueOf(AppendableEllipsisTextView.this.appendText);
                            // Example: with lineEnd 40 and an ellipsis string of length 3 ("…"
                            // plus a two-character suffix), if cutLength frees enough width by
                            // dropping 2 characters, max(2, 3) = 3 are removed and the prefix
                            // becomes realText[0, 37).
                            int cutLength = lineEnd - Math.max(cutLength(ellipsis, lineStart,
                                            lineEnd),
                                    ellipsis.length());
                            // A cut of zero or less leaves no prefix, so only "…" and the suffix
                            // are shown.
                            CharSequence baseText =
                                    (cutLength > 0
                                            ? AppendableEllipsisTextView.this.realText
                                            .subSequence(0, cutLength)
                                            : "");

                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder
                                    (baseText);
                            stringBuilder.append("…");
                            stringBuilder.append(AppendableEllipsisTextView.this.appendText);
                            // After this, getText() differs from realText, so later checks report
                            // the cut through the comparison below even when the shortened text
                            // fits.
                            AppendableEllipsisTextView.this.setText(stringBuilder, BufferType
                                    .SPANNABLE);
                        }
                    }
                }

                // This also catches text shortened by an earlier pass of this check.
                if (!hasEllipsis) {
                    // 判断所设的realText和实际展示的text是否相同
                    hasEllipsis = !TextUtils
                            .equals(AppendableEllipsisTextView.this.realText, getText());
                }

                if (hasEllipsis != AppendableEllipsisTextView.this.hasEllipsis) {
                    AppendableEllipsisTextView.this.hasEllipsis = hasEllipsis;
                }

                // The listener is called on every run with the current flag, whether or not the
                // flag changed.
                if (AppendableEllipsisTextView.this.onEllipsisStatusChangedListener != null) {
                    AppendableEllipsisTextView.this.onEllipsisStatusChangedListener
                            .onEllipsisStatusChanged(
                                    AppendableEllipsisTextView.this, AppendableEllipsisTextView
                                            .this.hasEllipsis);
                }
            }
        });
    }


    /**
     * Returns how many characters to drop from the end of realText's line [lineStart, lineEnd) so
     * that the freed width reaches the width of append. It steps i back one character at a time
     * and measures the part of the line that remains. Example: at 10 px per character and a 25 px
     * suffix, the freed widths are 10, 20 and 30, so i stops at lineEnd - 3 and 3 is returned.
     */
    private int cutLength(String append, int lineStart, int lineEnd) {
        if (PatchProxy.isSupport(new Object[]{append, lineStart, lineEnd}, this, changeQuickRedirect,
                false, 1255, new Class[]{String.class, int.class, int.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{append, lineStart, lineEnd}, this,
                    changeQuickRedirect, false, 1255, new Class[]{String.class, int.class, int.class
                    }, Integer.TYPE);
        }
        if (getLayout().getPaint() == null) {
            // Without a paint, it removes as many characters as append has.
            return append.length();
        }

        // Width of the whole line as laid out; each step subtracts the remaining width from it to
        // get the freed width.
        float origin = Layout.getDesiredWidth(realText, lineStart, lineEnd, getPaint());
        float append2 = Layout.getDesiredWidth(append, getPaint());

        float after = 0;
        int i = lineEnd;
        // Stops at the line start or at realText's length, even if not enough width has been freed yet.
        while (after < append2 && i > lineStart && (--i) < realText.length()) {
            after = origin - Layout.getDesiredWidth(realText, lineStart, i, getPaint());
        }
        return lineEnd - i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1256,
                new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect,
                    false, 1256, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Suffix taps are tracked only while the text is cut, a non-empty suffix is shown and a
        // listener is set; otherwise the flag is cleared and the base class handles the event.
        if (this.hasEllipsis && !TextUtils.isEmpty(this.appendText) && this.onAppendTextClickListener !=
                null) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The rectangle is recomputed on each down press, so it follows the current
                    // layout and size.
                    resetAppendTextHitRect();
                    appendTextTouched = this.appendTextHitRect.contains(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // The listener fires on release only if the gesture started inside the
                    // rectangle; the release position is not checked.
                    if (appendTextTouched) {
                        this.onAppendTextClickListener.onAppendTextClicked(this);
                    }
                    break;
            }
        } else {
            appendTextTouched = false;
        }

        // While the suffix is hit, returning true keeps the rest of the gesture in this view and
        // skips the base class, so the base class does not handle that tap.
        return (appendTextTouched || super.onTouchEvent(event));
    }

    private void resetAppendTextHitRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1257, new
                Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1257, new
                    Class[0], Void.TYPE);
            return;
        }
        if (this.appendTextHitRect == null) {
            this.appendTextHitRect = new Rect();
        }

        Layout layout = getLayout();
        if (layout == null || this.appendText == null) {
            return;
        }

        Paint paint = layout.getPaint();
        if (paint == null) {
            return;
        }

        int lines = layout.getLineCount();
        if (lines > 0) {
            int baseIndex = lines - 1;

            int baseEnd = (int) layout.getLineWidth(baseIndex);

            String append2 = this.appendText.toString();
            // getTextBounds fills the rectangle only so its width and height can be read; set()
            // below overwrites it.
            paint.getTextBounds(append2, 0, append2.length(), this.appendTextHitRect);

            int append2Width = this.appendTextHitRect.width();
            int appendHeight = this.appendTextHitRect.height() * 2;

            int append2Start = getPaddingLeft() + (baseEnd - append2Width);
            int append2Top = getHeight() - getPaddingBottom() - appendHeight;

            appendTextHitRect.set(append2Start, append2Top, append2Start + append2Width,
                    append2Top + appendHeight);
        }
    }

    public void setOnAppendTextClickListener(OnAppendTextClickListener
                                                     onAppendTextClickListener) {
        this.onAppendTextClickListener = onAppendTextClickListener;
    }

    public void setOnEllipsisStatusChangedListener(OnEllipsisStatusChangedListener
                                                           onEllipsisStatusChangedListener) {
        this.onEllipsisStatusChangedListener = onEllipsisStatusChangedListener;
    }

    public boolean hasEllipsis() {
        return this.hasEllipsis;
    }

    /**
     * Called after each posted check with the stored flag; View.post runs the check on the UI
     * thread.
     */
    public interface OnEllipsisStatusChangedListener {
        void onEllipsisStatusChanged(AppendableEllipsisTextView textView,
                                     boolean hasEllipsis);
    }

    /**
     * Called on ACTION_UP of a tap that began on the suffix, with this view as the argument.
     */
    public interface OnAppendTextClickListener {
        void onAppendTextClicked(View textView);
    }
}
