/*
 * Draws a small rounded badge that holds a count or a three-character label. Setting a number or
 * text does four things: it picks a width from four pixel sizes computed in init, rebuilds the
 * background rectangles and text origin in updateTagSize, requests layout, and reloads colors
 * through tryRefreshTheme. onMeasure then reports that size plus any stroke, and onDraw paints the
 * rounded background and the centered text. The style value chooses which color resources are
 * used, and only the white style adds a one-dp stroke ring around the background. The resolved
 * colors are kept in bgColor and fontColor and set on the two shared paints.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;

public class TagView extends View {
    private static final int COLOR_NONE = Integer.MIN_VALUE;
    /**
     * Most methods check this first: when PatchProxy.isSupport accepts the call, it goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    Resources res;
    public static final int TYPE_BIAO_JI_3 = 3;
    public static final int TYPE_BIAO_JI_4 = 4;
    public static final int TYPE_BIAO_JI_WHITE_STYLE = -1;

    /**
     * Holds the current style, which setTagType keeps to 3, 4 or -1; it starts at 0, but init sets
     * it to 3 before any drawing.
     */
    int biaojiStyle;

    Paint bgPaint;
    Paint fontPaint;
    /**
     * These four are pixel widths for one, two or three digits and for three non-digit characters,
     * set from 14, 20, 24 and 30 dp in init. The one-digit width also serves as the height, so a
     * single digit gives a circle.
     */
    public float tag_one_num_width = 0;
    public float tag_two_num_width = 0;
    public float tag_three_num_width = 0;
    public float tag_three_letter_width = 0;
    public float tag_height = 0;
    public float tag_width = 0;
    public float tag_radius = 0;
    /**
     * This is the text origin inside the view; x is the horizontal center because fontPaint aligns
     * text to CENTER.
     */
    public float draw_text_x = 0;
    public float draw_text_y = 0;

    //draw内容
    String drawText = "";
    /**
     * Each updateTagSize call that has text replaces this with a new object, so it stays null
     * until text is first set; onDraw returns early on empty text before it would read it.
     */
    public RectF bgRect;
    /**
     * The outer ring area is bgRect grown by strokeSize on each side, and it is only updated while
     * the style is white.
     */
    RectF strokeRect;

    // 直接对应资源值
    int bgColorRes = R.color.ssxinmian7;
    int fontColorRes = R.color.ssxinzi7;
    int fontColorResSelected = R.color.ssxinzi12;
    int bgStrokeColorRes = R.color.ssxinmian20;

    // 使用其他色值
    int customBgColorInt = Integer.MIN_VALUE;

    // 最终使用的值
    public int bgColor = 0;
    public int fontColor = 0;
    /**
     * Only the white style draws with this stroke color.
     */
    int bgStrokeColor;
    public float fontSize;
    /**
     * Stroke width in pixels, 0 until the white style sets it to 1 dp; it pads every side of the
     * badge when measuring and drawing.
     */
    int strokeSize;

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // strokeRect is created once here and reused by updateTagSize; the two-argument
        // constructor reaches this constructor through this(...).
        strokeRect = new RectF();
        init(context, attrs, defStyleAttr);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Types other than 3, 4 and -1 are ignored and the current style is kept. Colors go straight
     * to the paints. The white style also recomputes the size and requests a layout.
     */
    public void setTagType(int biaojiStyle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(biaojiStyle)}, this, changeQuickRedirect, false, 41771, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(biaojiStyle)}, this, changeQuickRedirect, false, 41771, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (!isValidType(biaojiStyle)) {
            return;
        }
        this.biaojiStyle = biaojiStyle;
        switch (biaojiStyle) {
            case TYPE_BIAO_JI_3:
                // While customBgColorInt is Integer.MIN_VALUE the background comes from a
                // resource. A custom color overrides the background in every style, but the font
                // color always comes from resources.
                bgColor = customBgColorInt == Integer.MIN_VALUE ? res.getColor(bgColorRes) : customBgColorInt;
                fontColor = res.getColor(fontColorRes);
                break;

            case TYPE_BIAO_JI_4:
                bgColor = customBgColorInt == Integer.MIN_VALUE ? res.getColor(R.color.ssxinmian4) : customBgColorInt;
                fontColor = res.getColor(R.color.ssxinzi4);
                break;

            case TYPE_BIAO_JI_WHITE_STYLE:
                bgColor = customBgColorInt == Integer.MIN_VALUE ? res.getColor(bgColorRes) : customBgColorInt;
                fontColor = res.getColor(fontColorResSelected);
                bgStrokeColor = res.getColor(bgStrokeColorRes);
                // Converts 1 dp to pixels, e.g. 2 at density 2; sizes, measurement and drawing
                // then add it on each side.
                strokeSize = (int) UIUtils.dip2Px(getContext(), 1);
                // The size is recomputed because strokeSize now offsets bgRect and adds the stroke
                // ring.
                updateTagSize();
                requestLayout();
                break;
        }

        bgPaint.setColor(bgColor);
        fontPaint.setColor(fontColor);
    }

    public void setNumber(int num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 41772, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 41772, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Counts become labels: 0 or below shows "0", 1 to 99 show their digits, and 100 or more
        // shows "99+". "99+" starts with a digit and has length 3, so it takes the three-digit
        // width.
        if (num <= 0) {
            drawText = "0";
        } else if (num > 0 && num < 100) {
            drawText = num + "";
        } else {
            drawText = "99+";
        }

        // The size is set before the layout request because onMeasure reads tag_width; reloading
        // the colors then ends with invalidate to redraw.
        updateTagSize();
        requestLayout();
        tryRefreshTheme();
    }

    public void setDrawText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 41773, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 41773, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only strings of exactly three characters are accepted; null or any other length leaves
        // the current text. A digit as the first character still selects the three-digit width,
        // not the letter width.
        if (text == null || text.length() != 3) {
            return;
        }

        drawText = text;
        updateTagSize();
        requestLayout();
        tryRefreshTheme();
    }

    public void updateTagSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41774, new Class[0], Void.TYPE);
            return;
        }
        // Empty text leaves every size as it was. That is the case during init, so the view
        // measures 0 by 0 until a number or text is set.
        if (TextUtils.isEmpty(drawText)) {
            return;
        }

        // Only the first character decides between digit and letter widths: "9" takes the
        // one-digit width, "42" the two-digit width, "abc" the letter width. Non-digit text of
        // another length gets width 0.
        boolean isDigit = Character.isDigit(drawText.charAt(0));
        int len = drawText.length();

        if (isDigit) {
            switch (len) {
                case 1:
                    tag_width = tag_one_num_width;
                    break;

                case 2:
                    tag_width = tag_two_num_width;
                    break;

                default:
                    tag_width = tag_three_num_width;
                    break;
            }
        } else {
            if (len == 3) {
                tag_width = tag_three_letter_width;
            } else {
                tag_width = 0;
            }
        }

        // The height always equals the one-digit width and the radius is half of it, so both ends
        // are fully rounded.
        tag_height = tag_one_num_width;
        tag_radius = (tag_height / 2.0f);
        // Example at density 2 in the white style: strokeSize is 2, and "42" gives tag_width 40
        // and tag_height 28. That makes bgRect (2,2,42,30) and strokeRect (0,0,44,32).
        bgRect = new RectF(strokeSize, strokeSize, tag_width + strokeSize, tag_height + strokeSize);

        if (biaojiStyle == TYPE_BIAO_JI_WHITE_STYLE) {
            strokeRect.set(bgRect);
            strokeRect.inset(-strokeSize, -strokeSize);
        }

        Paint.FontMetrics fontMetrics = fontPaint.getFontMetrics();

        // The text is centered in the full area including the stroke; in the example x = (40+4)/2
        // = 22. Ascent is negative, so subtracting half of ascent plus descent moves the baseline
        // down and centers the glyphs vertically.
        draw_text_x = (tag_width + (strokeSize * 2)) / 2.0f;
        draw_text_y = (tag_height + (strokeSize * 2)) / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 41775, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 41775, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.context = context;
        this.res = context.getResources();
        DisplayMetrics dm = new DisplayMetrics();
        bgPaint = new Paint();
        fontPaint = new Paint();
        bgPaint.setAntiAlias(true);
        fontPaint.setAntiAlias(true);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // The text size of 10 sp and the four badge sizes in dp are converted to pixels using the
        // default display's metrics.
        float scaleText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);
        tag_one_num_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        tag_two_num_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        tag_three_num_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        tag_three_letter_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

        // This puts the style 3 colors on the new paints; the text size and alignment that
        // updateTagSize relies on are set just after.
        setTagType(TYPE_BIAO_JI_3);
        fontSize = scaleText;
        fontPaint.setTextSize(fontSize);
        fontPaint.setStrokeWidth(4 / 1.0f);
        fontPaint.setTextAlign(Paint.Align.CENTER);

        updateTagSize();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41776, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41776, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The parent's measure specs are ignored: the view reports the badge size plus the stroke
        // on both sides, with the float sizes truncated to int.
        if (tag_width < 0 || tag_height < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension((int) tag_width + (strokeSize * 2), (int) tag_height + (strokeSize * 2));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41777, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41777, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // While there is no text, nothing beyond the base view is drawn.
        if (StringUtils.isEmpty(drawText)) {
            return;
        }

        // 画背景
        if (biaojiStyle == TYPE_BIAO_JI_WHITE_STYLE) {
            // 画描边
            bgPaint.setColor(bgStrokeColor);
            // The outer rectangle is drawn first, with its radius grown by strokeSize so its curve
            // stays parallel to the inner one. The inner fill drawn over it leaves a ring
            // strokeSize thick. bgPaint is set back to bgColor because the same paint fills the
            // background.
            canvas.drawRoundRect(strokeRect, tag_radius + strokeSize, tag_radius + strokeSize, bgPaint);

            // 画内容
            bgPaint.setColor(bgColor);
            canvas.drawRoundRect(bgRect, tag_radius, tag_radius, bgPaint);
        } else {
            canvas.drawRoundRect(bgRect, tag_radius, tag_radius, bgPaint);
        }

        canvas.drawText(drawText, draw_text_x, draw_text_y, fontPaint);
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41778, new Class[0], Void.TYPE);
            return;
        }

        // Re-reads the same color resources as setTagType for the current style, so new resource
        // values show up. Unlike setTagType, it leaves strokeSize and the size unchanged.
        switch (biaojiStyle) {
            case TYPE_BIAO_JI_3:
                bgColor = customBgColorInt == Integer.MIN_VALUE ? res.getColor(bgColorRes) : customBgColorInt;
                fontColor = res.getColor(fontColorRes);
                break;

            case TYPE_BIAO_JI_4:
                bgColor = customBgColorInt == Integer.MIN_VALUE ? res.getColor(R.color.ssxinmian4) : customBgColorInt;
                fontColor = res.getColor(R.color.ssxinzi4);
                break;

            case TYPE_BIAO_JI_WHITE_STYLE:
                bgColor = customBgColorInt == Integer.MIN_VALUE ? res.getColor(bgColorRes) : customBgColorInt;
                fontColor = res.getColor(fontColorResSelected);
                break;
        }
        // The stroke color is reloaded in every style, though only the white style draws it.
        bgStrokeColor = res.getColor(bgStrokeColorRes);

        bgPaint.setColor(bgColor);
        fontPaint.setColor(fontColor);
        invalidate();
    }

    /**
     * Matches the width onMeasure reports, but without truncating tag_width to int.
     */
    public float getTagWidth() {
        return tag_width + (strokeSize * 2);
    }

    public float getTagHeight() {
        return tag_height + (strokeSize * 2);
    }

    /**
     * Only stores the value, with Integer.MIN_VALUE meaning none. It takes effect at the next
     * setTagType, setNumber, setDrawText or tryRefreshTheme.
     */
    public void setCustomBgColor(int bgColorInt) {
        customBgColorInt = bgColorInt;
    }

    private boolean isValidType(int type) {
        return type == TYPE_BIAO_JI_3 || type == TYPE_BIAO_JI_4 || type == TYPE_BIAO_JI_WHITE_STYLE;
    }
}
