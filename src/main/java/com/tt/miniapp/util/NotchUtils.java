package com.tt.miniapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/** The screen's notch (display cutout), read from the window's insets. */
public final class NotchUtils {
    /** Whether the screen has a notch; UNKNOWN while the window has no insets yet. */
    public enum Result {
        RET_TRUE, RET_FALSE, RET_UNKNOWN
    }

    private NotchUtils() {
    }

    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28 || activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static Result hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return Result.RET_FALSE;
        }
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView().getRootWindowInsets() == null) {
            return Result.RET_UNKNOWN;
        }
        return getCutout(activity) != null ? Result.RET_TRUE : Result.RET_FALSE;
    }

    public static boolean isNotchScreen(Activity activity) {
        return hasNotch(activity) == Result.RET_TRUE;
    }

    /** The notch's height at the top of the screen in px; 0 without a notch. */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /** Lets the window draw into the notch along the short edges. */
    public static void setDisplayInNotch(Window window) {
        if (Build.VERSION.SDK_INT < 28 || window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }
}
