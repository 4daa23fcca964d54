package com.handmark.pulltorefresh.library.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recycler view that the pull-to-refresh wrappers and the short-video feed scroll.
 */
public class MotionRecyclerView extends ExtendRecyclerView {

    public MotionRecyclerView(Context context) {
        super(context);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
