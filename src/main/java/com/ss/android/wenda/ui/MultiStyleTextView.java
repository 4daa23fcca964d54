/*
 * Custom view that draws a question and a smaller answer-count text together, choosing a layout
 * from measured widths. setText stores both strings and marks the layout stale. onMeasure then
 * calls getLineCount, which decides how many lines the question needs and whether the count
 * follows the question on the same row or sits on a row below. It caches that result in mLineCount
 * and mIsAnswerCountOnNewLine. When the question must wrap, breakQuestionText splits it into
 * mQuestionStrArray, and onDraw reads that list and the flags to place each string. The size,
 * colour, padding and spacing setters only change paints or fields and request no new layout.
 */
package com.ss.android.wenda.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.R;

import java.util.ArrayList;

public class MultiStyleTextView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    Paint mAnswerCountPaint;
    Paint mQuestionPaint;
    Resources mRes;
    /**
     * Horizontal gap between the question and the count. setText sets it to 0 when there is no
     * count and otherwise restores mConfiguredPadding.
     */
    int mPadding;
    /**
     * Cached result of getLineCount; -1 until the first count, and reused only while positive and
     * mNeedRefresh is false.
     */
    int mLineCount = -1;
    /**
     * Set by setText so that the next getLineCount recomputes instead of returning the cache.
     */
    boolean mNeedRefresh = false;
    String mQuestionText;
    String mAnswerCountText;
    Paint.FontMetrics mQuestionFontMetrics;
    Paint.FontMetrics mAnswerCountFontMetrics;
    /**
     * Space reserved above the first row and below the last row in the measured height.
     */
    int mMultiLineVerticalPadding;
    float mQuestionTextHeight;
    float mAnswerCountTextHeight;
    int mLineSpacing;
    /**
     * Question pieces from breakQuestionText; filled only when the question alone does not fit in
     * the width.
     */
    ArrayList<String> mQuestionStrArray;
    /**
     * True when the count is drawn on its own row under the question.
     */
    private boolean mIsAnswerCountOnNewLine = false;
    private boolean mIsAlignRight = false;
    /**
     * Gap last set by init or setPadding, kept so setText can restore mPadding after an empty
     * count.
     */
    private int mConfiguredPadding;

    public MultiStyleTextView(Context context) {
        super(context);
        init();
    }

    public MultiStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiStyleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58360, new Class[0], Void.TYPE);
            return;
        }
        mRes = getResources();
        DisplayMetrics dm = mRes.getDisplayMetrics();
        // Unit 1 is dip and unit 2 is sp, so the gaps scale with screen density and the text sizes
        // also scale with the user's font setting.
        mPadding = (int) TypedValue.applyDimension(1, 8.0f, dm);
        mConfiguredPadding = mPadding;
        mMultiLineVerticalPadding = (int) TypedValue.applyDimension(1, 17.0f, dm);
        mLineSpacing = (int) TypedValue.applyDimension(1, 3.0f, dm);
        int questionTxtColor = mRes.getColor(R.color.ssxinzi1);
        int answerCountTxtColor = mRes.getColor(R.color.ssxinzi3);
        float questionTxtSize = TypedValue.applyDimension(2, 16.0f, dm);
        float answerCountTxtSize = TypedValue.applyDimension(2, 12.0f, dm);
        mQuestionPaint = new Paint();
        mQuestionPaint.setAntiAlias(true);
        mQuestionPaint.setTextAlign(Paint.Align.LEFT);
        mQuestionPaint.setColor(questionTxtColor);
        mQuestionPaint.setTextSize(questionTxtSize);
        mAnswerCountPaint = new Paint();
        mAnswerCountPaint.setAntiAlias(true);
        mAnswerCountPaint.setTextAlign(Paint.Align.LEFT);
        mAnswerCountPaint.setColor(answerCountTxtColor);
        mAnswerCountPaint.setTextSize(answerCountTxtSize);
        mQuestionFontMetrics = mQuestionPaint.getFontMetrics();
        mAnswerCountFontMetrics = mAnswerCountPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full height of one row.
        mQuestionTextHeight = mQuestionFontMetrics.descent - mQuestionFontMetrics.ascent;
        mAnswerCountTextHeight = mAnswerCountFontMetrics.descent - mAnswerCountFontMetrics.ascent;
        mQuestionStrArray = new ArrayList<>();
    }

    /**
     * Sets both the live and the restorable gap; a later setText with an empty count still sets
     * the live gap to 0.
     */
    public void setPadding(int padding) {
        mPadding = padding;
        mConfiguredPadding = padding;
    }

    public void setAlignRight(boolean isAlignRight) {
        mIsAlignRight = isAlignRight;
    }

    /**
     * Metrics and row height are recomputed so the next measure uses the new size. The cached line
     * count stays until setText flags a refresh.
     */
    public void setQuestionTextSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 58361, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 58361, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        mQuestionPaint.setTextSize(size);
        mQuestionFontMetrics = mQuestionPaint.getFontMetrics();
        mQuestionTextHeight = mQuestionFontMetrics.descent - mQuestionFontMetrics.ascent;
    }

    public void setQuestionTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 58362, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 58362, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mQuestionPaint.setColor(color);
    }

    public void setAnswerCountTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 58363, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 58363, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mAnswerCountPaint.setColor(color);
    }

    public void setQuestionTextType(Typeface typeface) {
        if (PatchProxy.isSupport(new Object[]{typeface}, this, changeQuickRedirect, false, 58364, new Class[]{Typeface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{typeface}, this, changeQuickRedirect, false, 58364, new Class[]{Typeface.class}, Void.TYPE);
            return;
        }
        mQuestionPaint.setTypeface(typeface);
    }

    /**
     * Same as for the question: the count's row height follows the new size.
     */
    public void setAnswerCountTextSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 58365, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 58365, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        mAnswerCountPaint.setTextSize(size);
        mAnswerCountFontMetrics = mAnswerCountPaint.getFontMetrics();
        mAnswerCountTextHeight = mAnswerCountFontMetrics.descent - mAnswerCountFontMetrics.ascent;
    }

    public void setMultiLineVerticalPadding(int padding) {
        mMultiLineVerticalPadding = padding;
    }

    public void setLineSpacing(int spacing) {
        mLineSpacing = spacing;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 58366, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 58366, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With an empty question, the height spec is passed through unchanged.
        if (!TextUtils.isEmpty(mQuestionText)) {
            // This first super call sets the measured width that getLineCount reads; its height is
            // then replaced.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int lineCount = getLineCount();
            int realHeight;
            // Example with 2 rows, row height 20, vertical padding 17 and spacing 3: count below
            // gives 40+34+6 plus the count height; count inline gives 40+34+3 = 77. Adding 0.999
            // rounds up, so 77.2 becomes 78.
            if (mIsAnswerCountOnNewLine) {
                realHeight = (int) (((mQuestionTextHeight * lineCount) + (mMultiLineVerticalPadding * 2) + (mLineSpacing * lineCount) + mAnswerCountTextHeight) + 0.999f);
            } else {
                realHeight = (int) (((mQuestionTextHeight * lineCount) + (mMultiLineVerticalPadding * 2) + (mLineSpacing * (lineCount - 1))) + 0.999f);
            }
            // 1073741824 is MeasureSpec.EXACTLY, so the view takes exactly this height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(realHeight, 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String question, String answerCount) {
        if (PatchProxy.isSupport(new Object[]{question, answerCount}, this, changeQuickRedirect, false, 58367, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{question, answerCount}, this, changeQuickRedirect, false, 58367, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        mQuestionText = question;
        mAnswerCountText = answerCount;
        mNeedRefresh = true;
        // With no count, the gap is dropped so the question alone is tested against the full
        // width. It is restored when a later call passes a count.
        if (TextUtils.isEmpty(answerCount)) {
            mPadding = 0;
        } else {
            mPadding = mConfiguredPadding;
        }
        invalidate();
        requestLayout();
    }

    /**
     * Replaces null with "" before measuring, so an absent count measures as zero width.
     */
    public void ensureTextNotNull() {
        mQuestionText = mQuestionText == null ? "" : mQuestionText;
        mAnswerCountText = mAnswerCountText == null ? "" : mAnswerCountText;
    }

    private void breakQuestionText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58368, new Class[0], Void.TYPE);
            return;
        }
        // Each piece is limited to the full measured width; getLineCount then decides where the
        // count goes.
        int limitShlderWidth = getMeasuredWidth();
        String question = mQuestionText;
        // Cleared so that repeat calls do not append to earlier pieces.
        mQuestionStrArray.clear();
        while (true) {
            // breakText returns how many chars fit within the width. That prefix becomes a piece
            // and the loop repeats on the rest until the remainder fits whole, which becomes the
            // last piece. Example: 25 chars at 10 per row gives pieces of 10, 10 and 5.
            int breakTextBytes = mQuestionPaint.breakText(question, 0, question.length(), true, limitShlderWidth, null);
            if (breakTextBytes == question.length()) {
                mQuestionStrArray.add(question);
                return;
            } else {
                mQuestionStrArray.add(question.substring(0, breakTextBytes));
                question = question.substring(breakTextBytes);
            }
        }
    }

    private int getLineCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58369, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58369, new Class[0], Integer.TYPE)).intValue();
        } else if (TextUtils.isEmpty(mQuestionText)) {
            return 0;
        } else {
            // The cache is used only when positive and when setText has not flagged new text.
            if (mLineCount > 0 && !mNeedRefresh) {
                return mLineCount;
            }
            mNeedRefresh = false;
            ensureTextNotNull();
            // This is the width set by onMeasure for the current pass. If it is 0, no lines are
            // counted.
            int viewWidth = getMeasuredWidth();
            if (viewWidth == 0) {
                return 0;
            }
            int lineCount;
            // Widths are rounded up by adding 0.999 before truncating; for example, 120.2 becomes
            // 121.
            int questionTextWidth = (int) (mQuestionPaint.measureText(mQuestionText) + 0.999f);
            int answerTextWidth = (int) (mAnswerCountPaint.measureText(mAnswerCountText) + 0.999f);
            // Case 1: question, gap and count fit in one row. Example: width 300, question 200,
            // count 60 and gap 24 total 284, so one row with the count beside the question.
            if (questionTextWidth + answerTextWidth + mPadding <= viewWidth) {
                lineCount = 1;
                mIsAnswerCountOnNewLine = false;
            } else if (questionTextWidth < viewWidth && questionTextWidth + answerTextWidth + mPadding > viewWidth) {
                lineCount = 1;
                mIsAnswerCountOnNewLine = true;
            } else {
                breakQuestionText();
                String lastQuestionStr = mQuestionStrArray.get(mQuestionStrArray.size() - 1);
                questionTextWidth = (int) (mQuestionPaint.measureText(lastQuestionStr) + 0.999f);
                if (((float) ((questionTextWidth + answerTextWidth) + mPadding)) > ((float) viewWidth)) {
                    lineCount = mQuestionStrArray.size();
                    mIsAnswerCountOnNewLine = true;
                } else {
                    lineCount = mQuestionStrArray.size();
                    mIsAnswerCountOnNewLine = false;
                }
            }
            // Both the count and the flag are now current for onMeasure and onDraw.
            mLineCount = lineCount;
            return lineCount;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 58370, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 58370, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mQuestionText)) {
            ensureTextNotNull();
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            int questionTextWidth = (int) (mQuestionPaint.measureText(mQuestionText) + 0.999f);
            int answerTextWidth = (int) (mAnswerCountPaint.measureText(mAnswerCountText) + 0.999f);
            int i;
            // Returns the cached layout unless setText has flagged new text since the last
            // measure.
            int lineCount = getLineCount();
            if (lineCount > 0) {
                // Single row with the count below: the question baseline sits one vertical padding
                // below the top (subtracting the negative ascent), and the count starts one row
                // plus spacing lower.
                if (lineCount == 1) {
                    float textY;
                    if (mIsAnswerCountOnNewLine) {
                        textY = ((float) mMultiLineVerticalPadding) - mQuestionFontMetrics.ascent;
                        canvas.drawText(mQuestionText, 0.0f, textY, mQuestionPaint);
                        textY = ((((float) mMultiLineVerticalPadding) + mQuestionTextHeight) + ((float) mLineSpacing)) - mAnswerCountFontMetrics.ascent;
                        canvas.drawText(mAnswerCountText, 0.0f, textY, mAnswerCountPaint);
                    } else {
                        // Count inline: each text is centred vertically by using (height - ascent
                        // - descent) / 2 as its baseline. Example: height 40, ascent -15, descent
                        // 4 gives (40+15-4)/2 = 25.5.
                        textY = (((float) viewHeight) - mQuestionFontMetrics.ascent) - mQuestionFontMetrics.descent;
                        canvas.drawText(mQuestionText, 0.0f, textY / 2.0f, mQuestionPaint);
                        float answerTextOffsetX;
                        // A right-aligned count ends at the view's right edge; otherwise it starts
                        // one gap after the question.
                        if (mIsAlignRight) {
                            answerTextOffsetX = (float) (viewWidth - answerTextWidth);
                        } else {
                            answerTextOffsetX = (float) (questionTextWidth + mPadding);
                        }
                        textY = ((float) viewHeight) - mAnswerCountFontMetrics.ascent;
                        textY -= mAnswerCountFontMetrics.descent;
                        canvas.drawText(mAnswerCountText, answerTextOffsetX, textY / 2.0f, mAnswerCountPaint);
                    }
                } else if (mIsAnswerCountOnNewLine) {
                    // Row i's baseline is the top padding minus ascent, plus i times (row height +
                    // spacing). After the last row, the count goes one more step down, inside the
                    // extra height onMeasure reserved.
                    i = 0;
                    int size = mQuestionStrArray.size();
                    while (i < size) {
                        float questionY = (((float) mMultiLineVerticalPadding) - mQuestionFontMetrics.ascent) + (i * (mQuestionTextHeight + mLineSpacing));
                        canvas.drawText(mQuestionStrArray.get(i), 0.0f, questionY, mQuestionPaint);
                        if (i == size - 1) {
                            float answerCountY = (((float) mMultiLineVerticalPadding) + ((i + 1) * (mQuestionTextHeight + mLineSpacing))) - mAnswerCountFontMetrics.ascent;
                            canvas.drawText(mAnswerCountText, 0.0f, answerCountY, mAnswerCountPaint);
                        }
                        i++;
                    }
                } else {
                    // Same row baselines as above, but the count follows the last piece, whose
                    // width is measured again because only that piece shares its row.
                    i = 0;
                    int sizeSubLineSpacing = mQuestionStrArray.size();
                    while (i < sizeSubLineSpacing) {
                        String text = mQuestionStrArray.get(i);
                        canvas.drawText(text, 0.0f, (((float) mMultiLineVerticalPadding) - mQuestionFontMetrics.ascent) + (i * (mQuestionTextHeight + mLineSpacing)), mQuestionPaint);
                        if (i == sizeSubLineSpacing - 1) {
                            questionTextWidth = (int) (mQuestionPaint.measureText(text) + 0.999f);
                            float answerTextOffsetX;
                            if (mIsAlignRight) {
                                answerTextOffsetX = (float) (viewWidth - answerTextWidth);
                            } else {
                                answerTextOffsetX = (float) (questionTextWidth + mPadding);
                            }
                            // Answer count is vertically centred within the last question line
                            canvas.drawText(mAnswerCountText, answerTextOffsetX, (((float) mMultiLineVerticalPadding) + (i * (mLineSpacing + mQuestionTextHeight))) + (mQuestionTextHeight - mAnswerCountFontMetrics.ascent - mAnswerCountFontMetrics.descent) / 2.0f, mAnswerCountPaint);
                        }
                        i++;
                    }
                }
            }
        }
    }
}
