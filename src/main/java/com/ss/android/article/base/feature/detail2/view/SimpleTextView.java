/*
 * Draws one line of text centered in the view, with optional drawables to its left, top, right and
 * bottom, and optional solid bars along the top and bottom edges. init reads the XML attributes to
 * set up the paint, color, drawables and spacing. Each setter compares the new value with the
 * current one and only on a change requests a new layout, a redraw or both. onMeasure stores the
 * text's pixel size in textWidth and textHeight and sizes the view to padding plus drawables plus
 * text. onDraw then reuses those two fields to place the drawables around the center, so drawing
 * depends on an earlier measure pass.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.detail.R;

public class SimpleTextView extends View {
    /**
     * Shared by every instance. Each method passes it to PatchProxy.isSupport, and when that
     * returns true the call goes to PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One paint serves both the text and the divider bars, so each draw step sets its color first.
     */
    private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    /**
     * Set by onMeasure, and 0 when the text is empty. onDraw reads these to offset the drawables
     * from the center, and textWidth is the measured advance rounded up.
     */
    private int textWidth;
    private int textHeight;
    private int drawablePadding;
    private int topDividerHeight;
    private int bottomDividerHeight;
    private int topDividerColor;
    private int bottomDividerColor;
    private CharSequence text;
    private Drawable left;
    private Drawable top;
    private Drawable right;
    private Drawable bottom;
    /**
     * Null only when no attributes were given or setTextColor(ColorStateList) received null. In
     * that case drawableStateChanged leaves _textColor at its last value.
     */
    private ColorStateList textColor;
    /**
     * The color from textColor resolved for the current drawable state, falling back to opaque
     * black when no state matches. onDraw paints the text with this value.
     */
    private int _textColor;
    /**
     * Scratch rectangles reused by onMeasure and onDraw instead of allocating new ones on each
     * pass.
     */
    private Rect textBounds = new Rect();
    private Rect rectForDraw = new Rect();

    public SimpleTextView(Context context) {
        super(context);
        // Every constructor forwards here, so attributes are parsed the same way whichever
        // constructor created the view.
        init(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When PatchProxy reports a replacement for this method, it runs that replacement and the
        // body below is skipped. The same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 37461, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 37461, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // CENTER alignment makes drawText's x coordinate the horizontal middle of the text, which
        // onDraw relies on by passing width >> 1.
        paint.setTextAlign(Paint.Align.CENTER);
        // Without attributes, textColor stays null and textSize and _textColor stay 0 until the
        // setters are called.
        if (attrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleTextView);
            try {
                // A missing attribute falls back to 0 for sizes, padding and divider colors, and
                // to null for the text and the drawables.
                textSize = obtainStyledAttributes.getDimension(R.styleable.SimpleTextView__text_size, 0);
                textColor = obtainStyledAttributes.getColorStateList(R.styleable.SimpleTextView__text_color);
                // A missing text color becomes a one-color list of opaque black, so resolving it
                // against the view state always yields a value.
                if (textColor == null) {
                    textColor = ColorStateList.valueOf(0xff000000);
                }
                text = obtainStyledAttributes.getText(R.styleable.SimpleTextView__text);
                left = obtainStyledAttributes.getDrawable(R.styleable.SimpleTextView_left_drawable);
                top = obtainStyledAttributes.getDrawable(R.styleable.SimpleTextView_top_drawable);
                right = obtainStyledAttributes.getDrawable(R.styleable.SimpleTextView_right_drawable);
                bottom = obtainStyledAttributes.getDrawable(R.styleable.SimpleTextView_bottom_drawable);
                drawablePadding = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SimpleTextView_drawable_padding, 0);
                topDividerHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SimpleTextView_top_divider_height, 0);
                topDividerColor = obtainStyledAttributes.getColor(R.styleable.SimpleTextView_top_divider_color, 0);
                bottomDividerHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SimpleTextView_bottom_divider_height, 0);
                bottomDividerColor = obtainStyledAttributes.getColor(R.styleable.SimpleTextView_bottom_divider_color, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            obtainStyledAttributes.recycle();

            // Bounds are anchored at the origin with the drawable's intrinsic size. onDraw
            // positions each drawable by translating the canvas, not by moving its bounds.
            if (left != null) {
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            }
            if (top != null) {
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            }
            if (right != null) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
            }

            // Resolves the starting text color against the view's current state, defaulting to
            // opaque black.
            this._textColor = textColor.getColorForState(getDrawableState(), 0xff000000);
            paint.setTextSize(textSize);
        }
    }

    /**
     * Pushes the view's new state set to each present drawable and re-resolves the text color. It
     * only invalidates, so the change is repainted without a new layout.
     */
    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37462, new Class[0], Void.TYPE);
            return;
        }
        super.drawableStateChanged();
        int[] myDrawableState = getDrawableState();
        if (left != null) {
            left.setState(myDrawableState);
        }
        if (top != null) {
            top.setState(myDrawableState);
        }
        if (right != null) {
            right.setState(myDrawableState);
        }
        if (bottom != null) {
            bottom.setState(myDrawableState);
        }
        if (textColor != null) {
            _textColor = textColor.getColorForState(myDrawableState, 0xff000000);
        }
        invalidate();
    }

    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 37463, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 37463, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Wrapping a single color in a state list means later state changes keep resolving to that
        // same color.
        textColor = ColorStateList.valueOf(color);
        _textColor = textColor.getColorForState(getDrawableState(), 0xff000000);
        invalidate();
    }

    public void setTextColor(ColorStateList color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 37464, new Class[]{ColorStateList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 37464, new Class[]{ColorStateList.class}, Void.TYPE);
            return;
        }
        // A null list is stored as is, so _textColor keeps its previous value.
        this.textColor = color;
        if (color != null) {
            _textColor = color.getColorForState(getDrawableState(), 0xff000000);
        }
        invalidate();
    }

    public void setTextSize(float textSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(textSize)}, this, changeQuickRedirect, false, 37465, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(textSize)}, this, changeQuickRedirect, false, 37465, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Sizes within 0.000001 of the current one count as equal, so repeating the same size
        // costs nothing. A real change needs requestLayout because the text size feeds onMeasure.
        if (Math.abs(this.textSize - textSize) > 0.000001) {
            this.textSize = textSize;
            paint.setTextSize(textSize);
            requestLayout();
            invalidate();
        }
    }

    public void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 37466, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 37466, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // TextUtils.equals compares contents, so an equal string in a new object, or null over
        // null, does nothing. New text needs a remeasure because its bounds set the view's size.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            requestLayout();
            invalidate();
        }
    }

    public void setDrawablePadding(int drawablePadding) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawablePadding)}, this, changeQuickRedirect, false, 37467, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(drawablePadding)}, this, changeQuickRedirect, false, 37467, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The padding sits between the text and each present drawable in both measure and draw, so
        // a change needs a new layout.
        if (this.drawablePadding != drawablePadding) {
            this.drawablePadding = drawablePadding;
            requestLayout();
            invalidate();
        }
    }

    public void setTopDividerHeight(int topDividerHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topDividerHeight)}, this, changeQuickRedirect, false, 37468, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topDividerHeight)}, this, changeQuickRedirect, false, 37468, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The bars are painted over the existing area and take no space in onMeasure, so only a
        // redraw is requested. A height of 0 or less hides the bar.
        if (this.topDividerHeight != topDividerHeight) {
            this.topDividerHeight = topDividerHeight;
            invalidate();
        }
    }

    public void setTopDividerColor(int topDividerColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topDividerColor)}, this, changeQuickRedirect, false, 37469, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topDividerColor)}, this, changeQuickRedirect, false, 37469, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.topDividerColor != topDividerColor) {
            this.topDividerColor = topDividerColor;
            invalidate();
        }
    }

    public void setBottomDividerHeight(int bottomDividerHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bottomDividerHeight)}, this, changeQuickRedirect, false, 37470, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottomDividerHeight)}, this, changeQuickRedirect, false, 37470, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.bottomDividerHeight != bottomDividerHeight) {
            this.bottomDividerHeight = bottomDividerHeight;
            invalidate();
        }
    }

    public void setBottomDividerColor(int bottomDividerColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bottomDividerColor)}, this, changeQuickRedirect, false, 37471, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottomDividerColor)}, this, changeQuickRedirect, false, 37471, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.bottomDividerColor != bottomDividerColor) {
            this.bottomDividerColor = bottomDividerColor;
            invalidate();
        }
    }

    public void setLeftDrawable(Drawable left) {
        if (PatchProxy.isSupport(new Object[]{left}, this, changeQuickRedirect, false, 37472, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{left}, this, changeQuickRedirect, false, 37472, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // Drawables are compared by identity, so passing the same Drawable again does nothing,
        // even if its intrinsic size has changed. Passing null removes the drawable and its
        // padding from both measure and draw.
        if (this.left != left) {
            this.left = left;
            if (left != null) {
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            }
            requestLayout();
            invalidate();
        }
    }

    public void setTopDrawable(Drawable top) {
        if (PatchProxy.isSupport(new Object[]{top}, this, changeQuickRedirect, false, 37473, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{top}, this, changeQuickRedirect, false, 37473, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        if (this.top != top) {
            this.top = top;
            if (top != null) {
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            }
            requestLayout();
            invalidate();
        }
    }

    public void setRightDrawable(Drawable right) {
        if (PatchProxy.isSupport(new Object[]{right}, this, changeQuickRedirect, false, 37474, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{right}, this, changeQuickRedirect, false, 37474, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        if (this.right != right) {
            this.right = right;
            if (right != null) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            requestLayout();
            invalidate();
        }
    }

    public void setBottomDrawable(Drawable bottom) {
        if (PatchProxy.isSupport(new Object[]{bottom}, this, changeQuickRedirect, false, 37475, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bottom}, this, changeQuickRedirect, false, 37475, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        if (this.bottom != bottom) {
            this.bottom = bottom;
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 37476, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 37476, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resetting first makes null or empty text measure as zero, so onDraw does not keep
        // offsets from earlier text.
        textWidth = 0;
        textHeight = 0;

        if (!TextUtils.isEmpty(text)) {
            String textStr = String.valueOf(text);
            // Height comes from the tight glyph bounds, while width uses the advance from
            // measureText rounded up. For example, an advance of 49.2 px gives a textWidth of 50.
            paint.getTextBounds(textStr, 0, textStr.length(), textBounds);
            textHeight = textBounds.height();
            textWidth = (int) Math.ceil(paint.measureText(textStr));
        }

        // Each present drawable adds its intrinsic width plus drawablePadding. For example,
        // padding of 10 on each side, a 24 px left drawable, drawablePadding 8 and text 50 px wide
        // give 10 + 32 + 50 + 10 = 102.
        int widthSize = getPaddingLeft()
                + (left == null ? 0 : left.getIntrinsicWidth() + drawablePadding)
                + textWidth
                + (right == null ? 0 : right.getIntrinsicWidth() + drawablePadding)
                + getPaddingRight();
        // Height is built the same way from the top and bottom drawables. The heights of the left
        // and right drawables are not counted here.
        int heightSize = getPaddingTop()
                + (top == null ? 0 : top.getIntrinsicHeight() + drawablePadding)
                + textHeight
                + (bottom == null ? 0 : bottom.getIntrinsicHeight() + drawablePadding)
                + getPaddingBottom();
        // resolveSize applies the parent's spec: EXACTLY takes the spec size, AT_MOST caps the
        // wanted size at the spec size, and UNSPECIFIED keeps the wanted size.
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize(heightSize, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 37477, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 37477, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // The top bar spans the full width from y = 0 down to topDividerHeight. It is drawn before
        // the text, so the text paints over it.
        if (topDividerHeight > 0) {
            paint.setColor(topDividerColor);
            rectForDraw.set(0, 0, width, topDividerHeight);
            canvas.drawRect(rectForDraw, paint);
        }

        if (!TextUtils.isEmpty(text)) {
            paint.setColor(_textColor);
            // Shifting the baseline by -(descent + ascent) / 2 centers the font box vertically.
            // With an ascent of -30 and a descent of 8 the shift is +11, so in a 100 px tall view
            // the baseline lands at 61.
            canvas.drawText(text, 0, text.length(), width >> 1, (height >> 1) - (paint.descent() + paint.ascent()) / 2, paint);
        }

        // Placement uses textWidth and textHeight from the last onMeasure, so it matches the
        // current text only after the layout that the setters request.
        int centerX = width >> 1;
        int centerY = height >> 1;
        int halfTextWidth = textWidth >> 1;
        int halfTextHeight = textHeight >> 1;

        if (left != null) {
            canvas.save();
            // The left drawable's right edge sits drawablePadding before the text's left edge.
            // With width 200, textWidth 50, drawablePadding 8 and a 24 px drawable, x = 100 - 25 -
            // 8 - 24 = 43, and the drawable is centered vertically.
            canvas.translate(centerX - halfTextWidth - drawablePadding - left.getIntrinsicWidth(), centerY - (left.getIntrinsicHeight() >> 1));
            left.draw(canvas);
            canvas.restore();
        }
        if (top != null) {
            canvas.save();
            // The top drawable is centered horizontally, and its bottom edge sits drawablePadding
            // above half of the measured glyph height.
            canvas.translate(centerX - (top.getIntrinsicWidth() >> 1), centerY - halfTextHeight - drawablePadding - top.getIntrinsicHeight());
            top.draw(canvas);
            canvas.restore();
        }
        if (right != null) {
            canvas.save();
            // The right drawable starts drawablePadding past the text's right edge. In the same
            // example, x = 100 + 25 + 8 = 133.
            canvas.translate(centerX + halfTextWidth + drawablePadding, centerY - (right.getIntrinsicHeight() >> 1));
            right.draw(canvas);
            canvas.restore();
        }
        if (bottom != null) {
            canvas.save();
            // The bottom drawable is centered horizontally, and its top edge sits drawablePadding
            // below half of the glyph height.
            canvas.translate(centerX - (bottom.getIntrinsicWidth() >> 1), centerY + halfTextHeight + drawablePadding);
            bottom.draw(canvas);
            canvas.restore();
        }

        // The bottom bar is painted last, over the strip from height - bottomDividerHeight to
        // height, so it covers any text or drawable that reaches that strip.
        if (bottomDividerHeight > 0) {
            paint.setColor(bottomDividerColor);
            rectForDraw.set(0, height - bottomDividerHeight, width, height);
            canvas.drawRect(rectForDraw, paint);
        }
    }
}
