package com.ss.android.theme;

import android.view.View;

/**
 * Theme helpers for screens and list rows: the theme to use in the current mode, and the
 * clickable backgrounds of the app's styles.
 */
public final class ThemeCompat {
    private ThemeCompat() {
    }

    public static int adjustTheme(int theme) {
        return ThemeUtils.adjustTheme(theme);
    }

    /** The pressed-state background of a row; the style holds the day and night states. */
    public static void setCommonClickableBackground(View view, boolean nightMode) {
        if (view != null) {
            view.setBackgroundResource(ThemeUtils.getClickableResource(view.getContext()));
        }
    }

    public static void setBorderlessBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(ThemeUtils.getClickableBorderless(view.getContext()));
        }
    }
}
