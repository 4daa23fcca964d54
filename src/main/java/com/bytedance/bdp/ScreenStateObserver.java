package com.bytedance.bdp;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.tt.miniapp.view.SizeDetectFrameLayout;

/**
 * Watches the game screen's window for the soft keyboard: after each layout it measures how much of
 * the window the keyboard covers and tells the listener when that changes (it starts at 0: no keyboard).
 */
public class ScreenStateObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private SizeDetectFrameLayout.WindowSizeListener listener;
    private int lastHeight;
    private boolean started;

    public ScreenStateObserver(Activity activity) {
        this.activity = activity;
    }

    /** Starts watching; the window must be attached (call it from a posted task). */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        if (!started) {
            return;
        }
        started = false;
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /** The screen told of keyboard changes; null while it is paused. */
    public void setListener(SizeDetectFrameLayout.WindowSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        WindowInsets insets = decor.getRootWindowInsets();
        int navigationBottom = insets == null ? 0 : insets.getStableInsetBottom();
        int height = Math.max(0, decor.getHeight() - visible.bottom - navigationBottom);
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        if (listener != null) {
            listener.onKeyboardStateChanged(height, navigationBottom);
        }
    }
}
