package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image button that shows being pressed by fading to the alpha it is given. */
public class ClickableImageView extends ImageView {
    private float mPressedAlpha = 1f;

    public ClickableImageView(Context context) {
        super(context);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewAlpha(float pressedAlpha) {
        mPressedAlpha = pressedAlpha;
    }

    public void setResource(int resId) {
        setImageResource(resId);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? mPressedAlpha : 1f);
    }
}
