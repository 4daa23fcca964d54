package com.tt.miniapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame layout that tells its listener when its size changes (the window was resized). */
public class SizeDetectFrameLayout extends FrameLayout {
    /** The screen that hosts the layout: its window changed size, or the soft keyboard came or went. */
    public interface WindowSizeListener {
        void onWindowSizeChanged(int width, int height);

        /** height: the keyboard's height in px (0 once it is gone); navigationBottom: the navigation bar's height below it. */
        void onKeyboardStateChanged(int height, int navigationBottom);
    }

    private WindowSizeListener windowSizeListener;

    public SizeDetectFrameLayout(Context context) {
        super(context);
    }

    public SizeDetectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowSizeListener(WindowSizeListener listener) {
        this.windowSizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (windowSizeListener != null && (w != oldw || h != oldh)) {
            windowSizeListener.onWindowSizeChanged(w, h);
        }
    }
}
