/*
 * Draws text on a custom View in up to mMaxLine lines and places a second, separately styled
 * suffix string after it, either on the last text line or on a row of its own, with a pressed
 * highlight behind the suffix. setText and setMaxLines mark the layout dirty. onMeasure then calls
 * getLineCount, which picks one of three layouts; for text wider than the view it calls
 * breakContent to cut the text into mContentStrArray, ending with an ellipsis line once mMaxLine
 * is reached. onDraw asks for the same count, and drawAllText positions each line and the suffix
 * from the font metrics cached in init and the size setters. drawSuffixBg builds the highlight and
 * touch rectangles that onTouchEvent tests. Nearly every method first asks PatchProxy.isSupport
 * about its own number and, if that is true, hands the call to PatchProxy.accessDispatch instead
 * of running its own body.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

import java.util.ArrayList;

public class MultiStyleTextView extends View {
    /**
     * Suffix used by setText(String); breakContent also measures it for the tail width when
     * mSuffixText is empty.
     */
    private static final String DEFAULT_SUFFIX_STR = "\u5168\u6587";
    /**
     * Appended to the last allowed line when breakContent cuts the text at mMaxLine.
     */
    private static final String ELLIPSIS_STR = "...";
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the start of each guarded method,
     * together with that method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Highlight rectangle behind the suffix, painted while mDrawBg is true; getLineCount clears it
     * on refresh so that drawSuffixBg rebuilds it.
     */
    private Rect mBgRect;
    String mContentText;
    DisplayMetrics mDisplayMetrics;
    /**
     * Upper bound on drawn lines; it starts at Integer.MAX_VALUE, so text is never cut until
     * setMaxLines stores a positive value.
     */
    int mMaxLine;
    /**
     * Horizontal gap in pixels between the content and a suffix on the same line, also counted
     * when deciding whether the suffix fits. setMaxLines and setText with an empty suffix reset it
     * to 0.
     */
    int mPadding;
    private int mPressedBgColor;
    Resources mRes;
    Paint mSuffixBgPaint;
    String mSuffixText;
    /**
     * Hit area for the highlight: the suffix box grown by 15 px on each side, built together with
     * mBgRect.
     */
    private Rect mTouchRect;
    /**
     * Descent minus ascent of mContentPaint, the height of one text line; refreshed whenever the
     * content text size changes.
     */
    float mContentTextHeight;
    Paint mContentPaint;
    float mSuffixTextHeight;
    Paint mSuffixTextPaint;
    /**
     * Pixels added above the first line and below the last when measuring, and used as the top
     * offset when drawing lines.
     */
    int mMultiLineVerticalPadding;
    /**
     * Cached result of getLineCount. It is -1 until first computed and is reused only while it is
     * positive and mNeedRefresh is false.
     */
    int mLineCount;
    int mLineSpacing;
    /**
     * Width in pixels that breakContent cuts lines to; onMeasure sets it.
     */
    int mOriginWidth;
    /**
     * Lines produced by breakContent; only the multi-line layout draws from it.
     */
    ArrayList<String> mContentStrArray;
    Paint.FontMetrics mContentFontMetrics;
    Paint.FontMetrics mSuffixFontMetrics;
    /**
     * Set by setText and setMaxLines and cleared by the next getLineCount. While true, the cached mLineCount and
     * mBgRect are recomputed.
     */
    boolean mNeedRefresh;
    /**
     * Decides whether drawSuffix draws the suffix text. setText clears it, and only breakContent
     * sets it, when it cuts the text at mMaxLine.
     */
    boolean mNeedShowSuffix;

    /**
     * True while a touch lies inside mTouchRect; drawSuffixBg paints mBgRect only then.
     */
    private boolean mDrawBg;

    public MultiStyleTextView(Context context) {
        super(context);
        mSuffixText = DEFAULT_SUFFIX_STR;
        mLineCount = -1;
        mNeedRefresh = false;
        mNeedShowSuffix = false;
        mDrawBg = false;
        mMaxLine = 2147483647;
        init();
    }

    public MultiStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSuffixText = DEFAULT_SUFFIX_STR;
        mLineCount = -1;
        mNeedRefresh = false;
        mNeedShowSuffix = false;
        mDrawBg = false;
        mMaxLine = 2147483647;
        init();
    }

    public MultiStyleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSuffixText = DEFAULT_SUFFIX_STR;
        mLineCount = -1;
        mNeedRefresh = false;
        mNeedShowSuffix = false;
        mDrawBg = false;
        mMaxLine = 2147483647;
        init();
    }

    /**
     * Sets up both paints at 17sp with 4dp line spacing and colours from resources, and caches the
     * font metrics and line heights that measuring and drawing read.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41597, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41597, new Class[0], void.class);
        } else {
            setClickable(true);
            mRes = getResources();
            mDisplayMetrics =  mRes.getDisplayMetrics();
            DisplayMetrics dm = mRes.getDisplayMetrics();
            float contentPaintSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0F, dm);
            float suffixPaintSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0F, dm);
            int lineSpacingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, dm);
            int contentColor =  mRes.getColor(R.color.ssxinzi1);
            int suffixColor =  mRes.getColor(R.color.ssxinzi5);
            mLineSpacing = lineSpacingSize;
            mContentPaint = new Paint();
            mContentPaint.setAntiAlias(true);
            mContentPaint.setTextAlign(Paint.Align.LEFT);
            mContentPaint.setColor(contentColor);
            mContentPaint.setTextSize(contentPaintSize);
            mSuffixTextPaint = new Paint();
            mSuffixTextPaint.setAntiAlias(true);
            mSuffixTextPaint.setTextAlign(Paint.Align.LEFT);
            mSuffixTextPaint.setColor(suffixColor);
            mSuffixTextPaint.setTextSize(suffixPaintSize);
            mContentFontMetrics = mContentPaint.getFontMetrics();
            mSuffixFontMetrics = mSuffixTextPaint.getFontMetrics();
            mContentTextHeight = mContentFontMetrics.descent - mContentFontMetrics.ascent;
            mSuffixTextHeight = mSuffixFontMetrics.descent - mSuffixFontMetrics.ascent;
            mContentStrArray = new ArrayList<String>();
        }
    }


    /**
     * Ignores values of zero or less. A positive value resets mPadding to 0 and forces
     * getLineCount to recompute before the next layout and draw.
     */
    public void setMaxLines(int maxLine) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(maxLine)}, this, changeQuickRedirect, false, 41598, new Class[] {int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(maxLine)}, this, changeQuickRedirect, false, 41598, new Class[] {int.class}, void.class);
        } else {
            if (maxLine <= 0) {
                return;
            }
            this.mMaxLine = maxLine;
            mNeedRefresh = true;
            mPadding = 0;
            invalidate();
            requestLayout();
        }
    }

    /**
     * resId is resolved as a colour. The background paint is created on first use, and until a
     * lookup succeeds drawSuffixBg draws nothing. A failed lookup is printed and leaves any
     * earlier paint as it was.
     */
    public void setSuffixPressedBgColor(int resId) {
        if (PatchProxy.isSupport(new Object[] {resId}, this, changeQuickRedirect, false, 41599, new Class[] {int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 41599, new Class[] {int.class}, void.class);
        } else {
            try {
                int bgColor = mRes.getColor(resId);
                if (mSuffixBgPaint == null) {
                    mSuffixBgPaint = new Paint();
                    mSuffixBgPaint.setAntiAlias(true);
                }
                mSuffixBgPaint.setColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call this after setMaxLines, which resets the gap to 0. Because mLineCount is cached, a new
     * gap changes line choice only after the next setText or setMaxLines.
     */
    public void setPadding(int paddingPx) {
         mPadding = paddingPx;
    }

    /**
     * Right alignment puts a same-line suffix at the measured width minus the suffix width instead
     * of just after the text; line breaking does not change.
     */
    public void setAlignRight(boolean isRight) {
         mIsAlignRight = isRight;
    }

    /**
     * Chosen by getLineCount: true when the suffix does not fit after the last text line and goes
     * on the row below it.
     */
    private boolean mIsSuffixOnNewLine = false;
    private boolean mIsAlignRight = false;

    /**
     * size is read as dp, not sp as in init, and truncated to whole pixels. The metrics and line
     * height are refreshed, but no layout is requested.
     */
    public void setContentTextSize(float size) {
        if (PatchProxy.isSupport(new Object[] {Float.valueOf(size)}, this, changeQuickRedirect, false, 41600, new Class[] {float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(size)}, this, changeQuickRedirect, false, 41600, new Class[] {float.class}, void.class);
        } else {
            int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mDisplayMetrics);
            mContentPaint.setTextSize(pxValue);
            mContentFontMetrics = mContentPaint.getFontMetrics();
            mContentTextHeight = mContentFontMetrics.descent - mContentFontMetrics.ascent;
        }
    }

    public void setContentTextColor(int color) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(color)}, this, changeQuickRedirect, false, 41601, new Class[] {int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 41601, new Class[] {int.class}, void.class);
        } else {
            mContentPaint.setColor(color);
        }
    }

    public void setSuffixTextColor(int color) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(color)}, this, changeQuickRedirect, false, 41602, new Class[] {int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 41602, new Class[] {int.class}, void.class);
        } else {
            mSuffixTextPaint.setColor(color);
        }
    }

    public void setContentTypeface(Typeface typeface) {
        if (PatchProxy.isSupport(new Object[] {typeface}, this, changeQuickRedirect, false, 41603, new Class[] {Typeface.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{typeface}, this, changeQuickRedirect, false, 41603, new Class[] {Typeface.class}, void.class);
        } else {
            mContentPaint.setTypeface(typeface);
        }
    }

    /**
     * Same dp conversion and metric refresh as setContentTextSize, applied to the suffix paint.
     */
    public void setSuffixTextSize(float size) {
        if (PatchProxy.isSupport(new Object[] {Float.valueOf(size)}, this, changeQuickRedirect, false, 41604, new Class[] {float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(size)}, this, changeQuickRedirect, false, 41604, new Class[] {float.class}, void.class);
        } else {
            int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mDisplayMetrics);
            mSuffixTextPaint.setTextSize(pxValue);
            mSuffixFontMetrics = mSuffixTextPaint.getFontMetrics();
            mSuffixTextHeight = mSuffixFontMetrics.descent - mSuffixFontMetrics.ascent;
        }
    }

    /**
     * Stores the value only; it is used at the next measure and draw.
     */
    public void setMultiLineVerticalPadding(int from) {
         mMultiLineVerticalPadding = from;
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41605, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41605, new Class[0], String.class);
        } else {
            String str = mContentText;
            if (StringUtils.isEmpty(str)) {
                return "";
            } else {
                return str;
            }
        }
    }

    public void setLineSpacing(int lineSpacingPx) {
         mLineSpacing = lineSpacingPx;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, 41606, new Class[] {MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41606, new Class[] {MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. The highlight shows only while a touch
            // is inside mTouchRect and is cleared when the gesture ends. The view invalidates only
            // when that state flips. This method always returns false, so the tap goes on to the
            // parent (an answer card opens on it).
            int choice = event.getActionMasked();
            int xPos = (int) event.getX();
            int yPos = (int) event.getY();
            boolean drawBg = false;
            // mTouchRect exists only after drawSuffixBg has run with a background paint set, so
            // without setSuffixPressedBgColor a touch never highlights.
            if (mTouchRect != null) {
                drawBg = mTouchRect.contains(xPos, yPos);
            }
            boolean drawBg2 = drawBg;
            if (choice == 1) {
                drawBg2 = false;
            }
            if (choice == 3) {
                drawBg2 = false;
            }
            if (mDrawBg != drawBg2) {
                mDrawBg = drawBg2;
                invalidate();
            }
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[] {widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 41607, new Class[] {int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 41607, new Class[] {int.class, int.class}, void.class);
        } else {
            if (!TextUtils.isEmpty(mContentText)) {
                // The line count uses getMeasuredWidth (and breakContent mOriginWidth) from the
                // previous pass, because super.onMeasure runs after this point; the first pass takes
                // the offered width first, as with none the count is 0 and the height negative.
                if (getMeasuredWidth() == 0) {
                    mOriginWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec(mOriginWidth, 1073741824), heightMeasureSpec);
                }
                int lineCount = getLineCount();
                float height;
                // Example: 2 lines, line height 23, spacing 4 and vertical padding 0 give 23*2 + 4
                // = 50; with the suffix shown on its own row the height is 46 + 8 + suffix height.
                if (!mIsSuffixOnNewLine || !mNeedShowSuffix) {
                    height = mContentTextHeight * lineCount + mMultiLineVerticalPadding * 2 + mLineSpacing * (lineCount - 1);
                }else{
                    height = mContentTextHeight * lineCount + mMultiLineVerticalPadding * 2 + mLineSpacing * lineCount + mSuffixTextHeight;
                }
                // Rounds the height up before passing it on: 50.2 becomes 51, while 50.0 stays 50.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height + 0.999F), 1073741824);
            }

            // Shorter side of the screen, so the cap is the same in either orientation.
            int screenWidth = getScreenWidth();
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int width = parentWidth;
            // An offered width larger than the short side is replaced by the stored mOriginWidth,
            // or kept if none is stored. For example, 2000 on a 1080x1920 screen with 1000 stored
            // gives 1000.
            int width2 =  width > screenWidth ? this.mOriginWidth > 0 ? mOriginWidth : width : width;
            this.mOriginWidth = width2;

            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width2, 1073741824), heightMeasureSpec);
        }
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 41608, new Class[] {String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 41608, new Class[] {String.class}, void.class);
        } else {
            setText(text, DEFAULT_SUFFIX_STR);
        }
    }

    /**
     * Stores both strings and marks the layout dirty. mNeedShowSuffix starts false, so the suffix
     * is drawn only if the next breakContent cuts the text. An empty suffix also drops the gap.
     */
    public void setText(String text, String suffix) {
        if (PatchProxy.isSupport(new Object[] {text, suffix}, this, changeQuickRedirect, false, 41609, new Class[] {String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text, suffix}, this, changeQuickRedirect, false, 41609, new Class[] {String.class, String.class}, void.class);
        } else {
            mContentText = text;
            mSuffixText = suffix;
            mNeedRefresh = true;
            mNeedShowSuffix = false;
            int maxLine = this.mMaxLine;
            if (mMaxLine <= 0) {
                setMaxLines(maxLine);
            }
            if (TextUtils.isEmpty(suffix)) {
                mPadding = 0;
            }
            invalidate();
            requestLayout();
        }
    }

    /**
     * Replaces a null text or suffix with an empty string before measureText or breakText reads
     * it.
     */
    public void ensureTextNotNull() {
        String str = mContentText;
        mContentText = this.mContentText == null ? "" : str;
        str = mSuffixText;
        mSuffixText = this.mSuffixText == null ? "" : str;
    }

    /**
     * Returns the smaller of the screen width and height as UIUtils reports them.
     */
    public int getScreenWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41610, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41610, new Class[0], int.class)).intValue();
        } else {
            int screenWidth = UIUtils.getScreenWidth(getContext());
            int screenHeight = UIUtils.getScreenHeight(getContext());
            if (screenWidth >= screenHeight) {
                screenWidth = screenHeight;
            }
            return screenWidth;
        }
    }

    /**
     * Fills mContentStrArray greedily, each pass taking the longest prefix of the remaining text
     * that fits mOriginWidth. If the rest fits, it becomes the last line and the method returns
     * without touching mNeedShowSuffix. If line mMaxLine still does not fit, the loop stops, and
     * that line is cut to leave room for the ellipsis plus suffix and then ends with the ellipsis.
     * Example: with mMaxLine 2, text needing three lines gives line one in full and a cut second
     * line ending in the ellipsis.
     */
    private void breakContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41611, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41611, new Class[0], void.class);
        } else {
            int width = this.mOriginWidth;
            String rest = mContentText;
            mContentStrArray.clear();
            int count = 0;
            while (true) {
                int breakIndex = mContentPaint.breakText(rest, 0, rest.length(), true, width, null);
                count++;
                if (breakIndex == rest.length()) {
                    mContentStrArray.add(rest);
                    return;
                }
                // This check comes after the fit test, so text that ends exactly on line mMaxLine
                // stays whole and gets no ellipsis.
                if (count == mMaxLine) {
                    break;
                }
                if (breakIndex > rest.length()) {
                    breakIndex = rest.length();
                }
                mContentStrArray.add(rest.substring(0, breakIndex));
                rest = rest.substring(breakIndex);
            }
            // last allowed line: leave room for the ellipsis and the suffix
            String tail = ELLIPSIS_STR + (TextUtils.isEmpty(mSuffixText) ? DEFAULT_SUFFIX_STR : mSuffixText);
            int maxWidth = width - (int) mSuffixTextPaint.measureText(tail);
            int lastBreak = mContentPaint.breakText(rest, 0, rest.length(), true, maxWidth, null);
            mContentStrArray.add(rest.substring(0, lastBreak) + ELLIPSIS_STR);
            this.mNeedShowSuffix = true;
        }
    }

    /**
     * Returns 0 for empty text or while the view has no measured width. Otherwise, unless the
     * cached count is still valid, it clears mNeedRefresh and mBgRect and picks a layout: text,
     * gap and suffix on one line; text on one line with the suffix below; or lines broken by
     * breakContent. Widths are rounded up to whole pixels, so 120.2 becomes 121.
     */
    private int getLineCount() {
        int colNum;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41612, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41612, new Class[0], int.class)).intValue();
        } else {
            if (TextUtils.isEmpty(mContentText)) {
                return 0;
            }
            if (mLineCount > 0 && !this.mNeedRefresh) {
                return this.mLineCount;
            }
            this.mNeedRefresh = false;
            mBgRect = null;
            ensureTextNotNull();
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth == 0) {
                return 0;
            }
            int contentWidth = (int) (mContentPaint.measureText(mContentText) + 0.999F);
            int suffixWidth = (int) (mSuffixTextPaint.measureText(mSuffixText) + 0.999F);
            int sumWidth = contentWidth + suffixWidth + mPadding;
            // Example with width 300: text 200, suffix 60 and gap 10 sum to 270, so they share one
            // line; text 250 gives 320, so the suffix moves below; text 320 needs breaking.
            if (sumWidth <= measuredWidth) {
                this.mIsSuffixOnNewLine = false;
                colNum = 1;
            } else if (contentWidth <  measuredWidth && sumWidth > measuredWidth) {
                 mIsSuffixOnNewLine = true;
                colNum = 1;
            } else {
                breakContent();
                // Pixel width of the last line, ellipsis included, used to test whether the suffix
                // still fits after it.
                int lineNum = (int) (mContentPaint.measureText(mContentStrArray.get(mContentStrArray.size() - 1)) + 0.999F);
                colNum = mContentStrArray.size();
                if (lineNum + suffixWidth + mPadding > measuredWidth) {
                    mIsSuffixOnNewLine = true;
                } else {
                    mIsSuffixOnNewLine = false;
                }
            }
            mLineCount = colNum;
            return colNum;
        }
    }

    /**
     * Grows a left/top/width/height box by expandX and expandY on each side. For example, (100,
     * 50, 60, 30) grown by 5 gives the rectangle from 95,45 to 165,85.
     */
    private Rect getSuffixBgRect(int left, int top, int width, int height, int expandX, int expandY) {
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(expandX), Integer.valueOf(expandY)}, this, changeQuickRedirect, false, 41613, new Class[] {int.class, int.class, int.class, int.class, int.class, int.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(expandX), Integer.valueOf(expandY)}, this, changeQuickRedirect, false, 41613, new Class[] {int.class, int.class, int.class, int.class, int.class, int.class}, Rect.class);
        } else {
            return new Rect(left - expandX, top - expandY, width + left + expandX, height + top + expandY);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[] {canvas}, this, changeQuickRedirect, false, 41614, new Class[] {Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41614, new Class[] {Canvas.class}, void.class);
        } else {
            super.onDraw(canvas);
            if (!TextUtils.isEmpty(mContentText) ) {
                ensureTextNotNull();

                // getLineCount is evaluated as an argument before drawAllText runs, so a pending
                // refresh has already cleared mBgRect and refilled mContentStrArray.
                drawAllText(getMeasuredWidth(), getMeasuredHeight(), (int) (mContentPaint.measureText(mContentText) + 0.999F),
                        (int) (mSuffixTextPaint.measureText(mSuffixText) + 0.999F), getLineCount(), canvas);
            }
        }
    }

    /**
     * Draws nothing for a count of 0. For more than one line it draws mContentStrArray row by row,
     * each baseline one line height plus spacing below the previous one; a single line draws
     * mContentText whole. The suffix and its background follow the last line or sit one row lower,
     * depending on mIsSuffixOnNewLine.
     */
    private void drawAllText(int measuredWidth, int measuredHeight, int contentWidth, int suffixWidth, int linnum, Canvas canvas) {
        Canvas canvas2 = canvas;
        float suffixX;
        float sufffixY;
        float suffixX2;
        float sufffixY2;
        if (linnum > 0) {
            float baseY;
            if (linnum != 1) {
                int i = 0;
                if (mIsSuffixOnNewLine) {
                    int len = mContentStrArray.size();
                    suffixX2 = 0.0f;
                    while (i < len) {
                        canvas2.drawText(mContentStrArray.get(i), suffixX2, mMultiLineVerticalPadding - mContentFontMetrics.ascent + ((float) i) * (mContentTextHeight + mLineSpacing), mContentPaint);
                        if (i == len - 1) {
                            // Suffix baseline on the row after the last text line, at the left
                            // edge.
                            sufffixY2 = (mMultiLineVerticalPadding + (((float) (i + 1)) * (mContentTextHeight + mLineSpacing))) - mSuffixFontMetrics.ascent;
                            drawSuffixBg(canvas, suffixX2, sufffixY2, (float) suffixWidth, mSuffixTextHeight);
                            drawSuffix(canvas, suffixX2, sufffixY2);
                        }
                        i++;
                    }
                } else {
                    suffixX2 = 0.0f;
                    int len2 = mContentStrArray.size();
                    while (i < len2) {
                        String str = mContentStrArray.get(i);
                        canvas2.drawText(str, suffixX2, (mMultiLineVerticalPadding - mContentFontMetrics.ascent) + (((float) i) * (mContentTextHeight + mLineSpacing)), mContentPaint);
                        if (i == len2 - 1) {
                            int current_width = (int) (mContentPaint.measureText(str) + 0.999f);
                            if (mIsAlignRight) {
                                suffixX = (float) (measuredWidth - suffixWidth);
                            } else {
                                suffixX = (float) (mPadding + current_width);
                            }
                            // Top of the last line's box.
                            sufffixY2 = mMultiLineVerticalPadding + (((float) i) * (mContentTextHeight + mLineSpacing));
                            // Centres the suffix in that box: adding (line height - suffix ascent
                            // - suffix descent)/2 puts the suffix's middle at the line's middle,
                            // even when the suffix size differs.
                            sufffixY = (sufffixY2 + (((mContentTextHeight - mSuffixFontMetrics.ascent) - mSuffixFontMetrics.descent) / 2.0f)) + 0.0f;
                            drawSuffixBg(canvas, suffixX, sufffixY, (float) suffixWidth, mSuffixTextHeight);
                            drawSuffix(canvas, suffixX, sufffixY);
                        }
                        i++;
                    }
                }
            } else if (mIsSuffixOnNewLine) {
                baseY = (mMultiLineVerticalPadding - mContentFontMetrics.ascent) + 0.0f;
                canvas2.drawText(this.mContentText, 0.0f, baseY, this.mContentPaint);
                // The suffix goes one row below the single line, at the left edge.
                baseY = ((mMultiLineVerticalPadding + mContentTextHeight) + mLineSpacing) - mSuffixFontMetrics.ascent;
                drawSuffixBg(canvas, 0.0f, baseY, (float) suffixWidth, mSuffixTextHeight);
                drawSuffix(canvas, 0.0f, baseY);
            } else {
                // Centres the single line vertically in the measured height; the suffix baseline
                // below is centred the same way with its own metrics.
                sufffixY = ((((float) measuredHeight) - mContentFontMetrics.ascent) - mContentFontMetrics.descent) / 2.0f;
                float sufffixY3 = (((float) measuredHeight) - mSuffixFontMetrics.ascent) - mSuffixFontMetrics.descent;
                canvas2.drawText(this.mContentText, 0.0f, sufffixY, this.mContentPaint);
                if (mIsAlignRight) {
                    baseY = (float) (measuredWidth - suffixWidth);
                } else {
                    baseY = (float) (mPadding + contentWidth);
                }
                sufffixY = sufffixY3 / 2.0f;
                drawSuffixBg(canvas, baseY, sufffixY, (float) suffixWidth, mSuffixTextHeight);
                drawSuffix(canvas, baseY, sufffixY);
            }
        }
    }

    /**
     * Draws at the given baseline only while mNeedShowSuffix is set; the background is drawn
     * separately and does not check this flag.
     */
    private void drawSuffix(Canvas canvas, float x, float y) {
        if (PatchProxy.isSupport(new Object[] {canvas, Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, 41615, new Class[] {Canvas.class, Float.TYPE, Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas, Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, 41615, new Class[] {Canvas.class, Float.TYPE, Float.TYPE}, void.class);
        } else if (mNeedShowSuffix){
            canvas.drawText(mSuffixText, x, y, mSuffixTextPaint);
        }
    }

    /**
     * Needs mSuffixBgPaint from setSuffixPressedBgColor. The highlight and touch rectangles are
     * built once per refresh from the first call's position, with the top at the baseline plus the
     * negative suffix ascent. The fill is drawn only while mDrawBg is true.
     */
    private void drawSuffixBg(Canvas canvas, float x, float y, float suffixWidth, float textSuffixHeight) {
        if (PatchProxy.isSupport(new Object[] {canvas, Float.valueOf(x), Float.valueOf(y), Float.valueOf(suffixWidth), Float.valueOf(textSuffixHeight)}, this, changeQuickRedirect, false, 41616, new Class[] {Canvas.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas, Float.valueOf(x), Float.valueOf(y), Float.valueOf(suffixWidth), Float.valueOf(textSuffixHeight)}, this, changeQuickRedirect, false, 41616, new Class[] {Canvas.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, void.class);
        } else if (mSuffixBgPaint != null) {
            Rect suffixBgRect;
            if (mBgRect == null || mNeedRefresh) {
                int top_y = (int) (mSuffixFontMetrics.ascent + y);
                int i_suffixWidth = (int) suffixWidth;
                int i_textSuffixHeight = (int) textSuffixHeight;
                mBgRect = getSuffixBgRect((int) x, top_y, i_suffixWidth, i_textSuffixHeight, 5, 5);
                suffixBgRect = getSuffixBgRect((int) x, top_y, i_suffixWidth, i_textSuffixHeight, 15, 15);
                mTouchRect = suffixBgRect;
            }
            if (mDrawBg) {
                suffixBgRect = mBgRect;
                canvas.drawRect(suffixBgRect, mSuffixBgPaint);
            }
        }
    }
}
