package com.ss.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * A window added straight to the window manager, outside any activity; the subclass gives its
 * layout params. The params are made once, so a caller may change them before showing.
 */
public abstract class WindowBase {

    private final WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    public WindowBase(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract WindowManager.LayoutParams initLayoutParams();

    public WindowManager.LayoutParams getLayoutParams() {
        if (mLayoutParams == null) {
            mLayoutParams = initLayoutParams();
        }
        return mLayoutParams;
    }

    public void show(View view) {
        mWindowManager.addView(view, getLayoutParams());
    }

    public void hide(View view) {
        mWindowManager.removeView(view);
    }
}
