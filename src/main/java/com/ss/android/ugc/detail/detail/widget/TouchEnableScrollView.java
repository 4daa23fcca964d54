/*
 * A ScrollView that handles its own touch events only after setEnable(true), and is off by
 * default.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchEnableScrollView extends ScrollView {
    private boolean mEnable = false;

    public TouchEnableScrollView(Context context) {
        super(context);
    }

    public TouchEnableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEnableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            // Returning false marks the event as not consumed, so it passes back to the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }
}
