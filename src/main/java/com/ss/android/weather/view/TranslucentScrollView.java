package com.ss.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports each scroll change to one listener (the weather page fades its header). */
public class TranslucentScrollView extends ScrollView {
    private SelfScrollListener mSelfScrollListener;

    public interface SelfScrollListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelfScrollListener(SelfScrollListener listener) {
        mSelfScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mSelfScrollListener != null) {
            mSelfScrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
