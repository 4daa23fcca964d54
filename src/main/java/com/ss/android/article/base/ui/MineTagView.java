/*
 * Draws a small badge: a rounded rectangle, circle or pill, with centered text, sized in dp from
 * the text's length and whether it starts with a digit. setNumber and setDrawText change the text,
 * and setTagType picks one of three color styles. Each of them goes through updateTagSize, which
 * recomputes the rectangles and text origin that onMeasure and onDraw then read. Style -1 adds a
 * 1dp outline by growing the view by strokeSize on every side. Until text is set, the badge
 * rectangle has zero size and nothing is drawn.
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
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class MineTagView extends View {
    /**
     * Values accepted by setTagType, where -1 is the outlined style; any other value is ignored.
     */
    public static final int TYPE_BIAO_JI_3 = 3;
    public static final int TYPE_BIAO_JI_4 = 4;
    public static final int TYPE_BIAO_JI_WHITE_STYLE = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int bgColor;
    Paint bgPaint;
    public RectF bgRect;
    int bgStrokeColor;
    /**
     * Current style, one of 3, 4 or -1; only setTagType sets it, and updateTagSize, onDraw and
     * tryRefreshTheme read it.
     */
    int biaojiStyle;
    Context context;
    String drawText;
    public float draw_text_x;
    public float draw_text_y;
    Paint fontPaint;
    public float fontSize;
    Resources res;
    public float tag_height;
    public float tag_num_height;
    /**
     * Pixel widths that updateTagSize picks from based on the text; tag_one_num_width also serves
     * as the height of every badge.
     */
    public float tag_one_num_width;
    public float tag_radius;
    public float tag_three_letter_width;
    public float tag_three_num_width;
    public float tag_two_num_width;
    public float tag_width;
    /**
     * Outline thickness in pixels, added on every side of the badge. Only the -1 style assigns it
     * (1dp); other styles keep whatever value it already has, which is 0 on a new view.
     */
    int strokeSize;
    RectF strokeRect;
    int bgColorRes = R.color.ssxinmian7;
    int fontColorRes = R.color.ssxinzi7;
    int fontColorResSelected = R.color.ssxinzi12;
    int bgStrokeColorRes = R.color.ssxinmian20;
    public int fontColor = 0;

    public MineTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bgColor = 0;
        this.drawText = "";
        this.tag_height = 0.0f;
        this.tag_width = 0.0f;
        this.tag_radius = 0.0f;
        this.tag_one_num_width = 0.0f;
        this.tag_two_num_width = 0.0f;
        this.tag_three_num_width = 0.0f;
        this.tag_three_letter_width = 0.0f;
        this.tag_num_height = 0.0f;
        this.draw_text_x = 0.0f;
        this.draw_text_y = 0.0f;
        this.strokeRect = new RectF();
        init(context, attrs, defStyle);
    }

    public MineTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41589, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41589, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.context = context;
        this.res = context.getResources();
        DisplayMetrics dm = new DisplayMetrics();
        this.bgPaint = new Paint();
        this.fontPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
        this.fontPaint.setAntiAlias(true);
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        // Unit 2 is COMPLEX_UNIT_SP and unit 1 is COMPLEX_UNIT_DIP: the text is 12sp and the badge
        // widths are 18, 28, 32 and 32dp.
        float font_size = TypedValue.applyDimension(2, 12.0f, dm);
        this.tag_one_num_width = TypedValue.applyDimension(1, 18.0f, dm);
        this.tag_two_num_width = TypedValue.applyDimension(1, 28.0f, dm);
        this.tag_three_num_width = TypedValue.applyDimension(1, 32.0f, dm);
        this.tag_three_letter_width = TypedValue.applyDimension(1, 32.0f, dm);
        // Runs after res and both paints exist, since setTagType reads colors and sets paint
        // colors; its updateTagSize call does nothing yet because drawText is still empty.
        setTagType(3);
        this.fontSize = font_size;
        this.fontPaint.setTextSize(font_size);
        Paint paint = this.fontPaint;
        paint.setStrokeWidth(4.0f);
        this.fontPaint.setTextAlign(Paint.Align.CENTER);
        updateTagSize();
    }

    public void updateTagSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41590, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.drawText)) {
            // Only the first character decides digit or letter, so "99+" counts as a number.
            boolean num = Character.isDigit(this.drawText.charAt(0));
            int word_num = this.drawText.length();
            // Digit text: 1 character gives 18dp, 2 give 28dp, 3 or more give 32dp. Other text
            // must be exactly 3 characters to get 32dp; any other length gives width 0.
            if (num) {
                if (word_num != 1) {
                    switch (word_num) {
                        case 2:
                            this.tag_width = this.tag_two_num_width;
                            break;
                        default:
                            this.tag_width = this.tag_three_num_width;
                            break;
                    }
                } else {
                    this.tag_width = this.tag_one_num_width;
                }
            } else if (word_num == 3) {
                this.tag_width = this.tag_three_letter_width;
            } else {
                this.tag_width = 0.0f;
            }
            // Height is always the one-digit width and the radius is half of it, so a one-digit
            // badge is a circle and wider ones are pills. At density 2, 18dp is 36px and the
            // radius is 18px.
            this.tag_height = this.tag_one_num_width;
            this.tag_radius = this.tag_height / 2.0f;
            // The badge rectangle is shifted by strokeSize so the outline fits around it. For
            // style -1 at density 2, strokeSize is 2, bgRect runs from 2,2 to 38,38 and strokeRect
            // from 0,0 to 40,40.
            float f = 0.0f + ((float) this.strokeSize);
            this.bgRect = new RectF(f, f, this.tag_width + f, this.tag_height + f);
            // strokeRect is kept up to date only in the outlined style, the only style that draws
            // it.
            if (this.biaojiStyle == -1) {
                this.strokeRect.set(this.bgRect);
                this.strokeRect.inset((float) (-this.strokeSize), (float) (-this.strokeSize));
            }
            Paint.FontMetrics fontMetrics = this.fontPaint.getFontMetrics();
            this.draw_text_x = (this.tag_width + ((float) (this.strokeSize * 2))) / 2.0f;
            // x is the center of the full width including the outline, around which Align.CENTER
            // places the text. Subtracting half of ascent plus descent (ascent is negative) moves
            // the baseline so the glyph box is centered vertically.
            this.draw_text_y = ((this.tag_height + ((float) (this.strokeSize * 2))) / 2.0f) - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f);
        }
    }

    public void setTagType(int tagType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tagType)}, this, changeQuickRedirect, false, 41591, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tagType)}, this, changeQuickRedirect, false, 41591, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isValidType(tagType)) {
            this.biaojiStyle = tagType;
            switch (tagType) {
                case -1:
                    this.bgColor = this.res.getColor(this.bgColorRes);
                    this.fontColor = this.res.getColor(this.fontColorResSelected);
                    this.bgStrokeColor = this.res.getColor(this.bgStrokeColorRes);
                    // dip2Px of 1 gives the 1dp outline in pixels, truncated to a whole number.
                    this.strokeSize = (int) UIUtils.dip2Px(getContext(), 1.0f);
                    break;
                case 3:
                    this.bgColor = this.res.getColor(this.bgColorRes);
                    this.fontColor = this.res.getColor(this.fontColorRes);
                    break;
                case 4:
                    this.bgColor = this.res.getColor(R.color.ssxinmian4);
                    this.fontColor = this.res.getColor(R.color.ssxinzi4);
                    break;
            }
            this.bgPaint.setColor(this.bgColor);
            this.fontPaint.setColor(this.fontColor);
            // The size is recomputed because the stroke, and with it the rectangles and measured
            // size, may have changed; requestLayout lets onMeasure pick up the new size.
            updateTagSize();
            requestLayout();
            invalidate();
        }
    }

    private boolean isValidType(int tagType) {
        if (tagType == 3 || tagType == 4 || tagType == -1) {
            return true;
        }
        return false;
    }

    public void setNumber(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 41592, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 41592, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A count of 0 or less shows "0", 1 to 99 show the number and 100 or more show "99+", so
        // the text is never longer than 3 characters.
        if (count <= 0) {
            this.drawText = "0";
        } else if (count <= 0 || count >= 100) {
            this.drawText = "99+";
        } else {
            this.drawText = count + "";
        }
        // tryRefreshTheme both recolors and invalidates, so the update ends with a redraw.
        updateTagSize();
        requestLayout();
        tryRefreshTheme();
    }

    public void setDrawText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 41593, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 41593, new Class[]{String.class}, Void.TYPE);
        } else if (text != null && text.length() == 3) {
            this.drawText = text;
            updateTagSize();
            requestLayout();
            tryRefreshTheme();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41594, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41594, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.tag_width < 0.0f || this.tag_height < 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The measure specs are ignored here: the view always asks for the badge size plus the
            // outline on both sides, for example 40x40px for a one-digit -1 badge at density 2.
            setMeasuredDimension((int) this.tag_width + (this.strokeSize * 2), (int) this.tag_height + (this.strokeSize * 2));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41595, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41595, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Empty text draws nothing, matching the zero size that updateTagSize leaves.
        if (!StringUtils.isEmpty(this.drawText)) {
            if (this.biaojiStyle == -1) {
                // bgPaint is shared: it takes the outline color for the outer shape, whose radius
                // is grown by strokeSize so the ring has even thickness, then goes back to bgColor
                // for the inner shape.
                this.bgPaint.setColor(this.bgStrokeColor);
                canvas.drawRoundRect(this.strokeRect, this.tag_radius + ((float) this.strokeSize), this.tag_radius + ((float) this.strokeSize), this.bgPaint);
                this.bgPaint.setColor(this.bgColor);
                canvas.drawRoundRect(this.bgRect, this.tag_radius, this.tag_radius, this.bgPaint);
            } else {
                canvas.drawRoundRect(this.bgRect, this.tag_radius, this.tag_radius, this.bgPaint);
            }
            canvas.drawText(this.drawText, this.draw_text_x, this.draw_text_y, this.fontPaint);
        }
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41596, new Class[0], Void.TYPE);
            return;
        }
        // Fetches Resources again from the current context, then re-resolves every color for the
        // current style; sizes and strokeSize are left as they are.
        this.res = getContext().getResources();
        switch (this.biaojiStyle) {
            case -1:
                this.bgColor = this.res.getColor(this.bgColorRes);
                this.fontColor = this.res.getColor(this.fontColorResSelected);
                break;
            case 3:
                this.bgColor = this.res.getColor(this.bgColorRes);
                this.fontColor = this.res.getColor(this.fontColorRes);
                break;
            case 4:
                this.bgColor = this.res.getColor(R.color.ssxinmian4);
                this.fontColor = this.res.getColor(R.color.ssxinzi4);
                break;
        }
        this.bgStrokeColor = this.res.getColor(this.bgStrokeColorRes);
        this.bgPaint.setColor(this.bgColor);
        this.fontPaint.setColor(this.fontColor);
        invalidate();
    }

    public float getTagWidth() {
        // Full outer size including the outline on both sides, before the int truncation that
        // onMeasure applies.
        return this.tag_width + ((float) (this.strokeSize * 2));
    }

    public float getTagHeight() {
        return this.tag_height + ((float) (this.strokeSize * 2));
    }
}
