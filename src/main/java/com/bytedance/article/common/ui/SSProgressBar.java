package com.bytedance.article.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The video's thin progress line shown while the controls are hidden: an SSSeekBar with its
 * progress, buffer and marks that takes no touch.
 */
public class SSProgressBar extends SSSeekBar {
    public SSProgressBar(Context context) {
        super(context);
    }

    public SSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
