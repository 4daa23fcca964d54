package com.tt.miniapp.util;

import android.view.View;

/** View chores of the mini-app runtime. */
public final class ViewUtil {
    private static final int HIDE_SYSTEM_UI = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ViewUtil() {
    }

    /** Shows or hides the status and navigation bars while this view is shown; its other flags stay. */
    public static void setSystemUiVisible(View view, boolean visible) {
        int flags = view.getSystemUiVisibility();
        view.setSystemUiVisibility(visible ? flags & ~HIDE_SYSTEM_UI : flags | HIDE_SYSTEM_UI);
    }
}
