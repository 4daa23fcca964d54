/*
 * Image view that lays a translucent white color filter over its image while pressed and clears
 * the filter on release.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 透明化图片
 */
public class AlphaImageView extends AppCompatImageView {

    /**
     * The fraction becomes an alpha byte by multiplying by 255 and truncating, so 0.5 gives 127.
     */
    private float mAlpha = 0.5f;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setColorFilter(Color.argb((int) (mAlpha * 255), 255, 255, 255));  //具体变化的透明度 0至0xff  255
        } else {
            // This removes any color filter on the view, including one a caller set before the
            // press.
            clearColorFilter();
        }
    }
}
