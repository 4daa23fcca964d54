/*
 * A FrameLayout subclass that holds tips views; its three constructors only pass their arguments
 * on to FrameLayout.
 */
package com.ss.android.topic.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 用于容纳Tips的容器
 */
public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsContainer(Context context) {
        super(context);
    }
}
