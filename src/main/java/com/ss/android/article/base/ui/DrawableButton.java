package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A small label with an optional icon on its left or top (video duration, comment and repost
 * counts). Each setter's flag says whether the view lays itself out again at once.
 */
public class DrawableButton extends TextView {
    private Drawable mDrawableLeft;
    private Drawable mDrawableTop;

    public DrawableButton(Context context) {
        super(context);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(CharSequence text, boolean relayout) {
        setText(text);
        refresh(relayout);
    }

    public void setTextColor(ColorStateList colors, boolean relayout) {
        if (colors != null) {
            setTextColor(colors);
        }
        refresh(relayout);
    }

    public void setGravity(int gravity, boolean relayout) {
        setGravity(gravity);
        refresh(relayout);
    }

    public void setMinWidth(int minWidth, boolean relayout) {
        setMinWidth(minWidth);
        refresh(relayout);
    }

    public void setmDrawableLeft(Drawable drawable, boolean relayout) {
        mDrawableLeft = drawable;
        setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, mDrawableTop, null, null);
        refresh(relayout);
    }

    public void setDrawableTop(Drawable drawable, boolean relayout) {
        mDrawableTop = drawable;
        setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, mDrawableTop, null, null);
        refresh(relayout);
    }

    private void refresh(boolean relayout) {
        if (relayout) {
            requestLayout();
        }
        invalidate();
    }
}
