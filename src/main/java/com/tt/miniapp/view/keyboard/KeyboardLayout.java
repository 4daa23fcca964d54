package com.tt.miniapp.view.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tt.miniapp.view.SizeDetectFrameLayout;

/** The game screen's root: it tells whether the soft keyboard covers part of its window. */
public class KeyboardLayout extends SizeDetectFrameLayout {
    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while the window's visible frame ends more than a quarter of the window above its bottom (the keyboard is up). */
    public boolean isKeyboardShowing() {
        View root = getRootView();
        int height = root.getHeight();
        if (height == 0) {
            return false;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return height - visible.bottom > height / 4;
    }
}
