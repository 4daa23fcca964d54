package com.bytedance.ugc.medialib.tt.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * Tells whether the screen has a notch ("concave screen"), by each vendor's own means, and how
 * tall the notch is where the vendor says so.
 */
public class ConcaveScreenUtils {

    public static boolean isConcaveScreen(Context context) {
        return isHWConcaveScreen(context) || isOVConcaveScreen(context)
                || isMIUIConcaveScreen(context) || isGoogleConcaveScreen(context);
    }

    /** Huawei: the system's notch helper says so. */
    public static boolean isHWConcaveScreen(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }

    /** OPPO (a system feature) or vivo (the feature flag for a notch). */
    public static boolean isOVConcaveScreen(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isSupported = feature.getMethod("isFeatureSupport", int.class);
            return (Boolean) isSupported.invoke(null, 0x20);
        } catch (Throwable e) {
            return false;
        }
    }

    /** MIUI: the ro.miui.notch system property is 1. */
    public static boolean isMIUIConcaveScreen(Context context) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method getInt = props.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The notch height MIUI gives in its notch_height dimension, in px; 0 without one. */
    public static int getMIUIConcaveScreenHeight(Context context) {
        int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Android 9 and later: the activity's window reports a display cutout. */
    public static boolean isGoogleConcaveScreen(Context context) {
        return getDisplayCutout(context) != null;
    }

    /** The cutout's top inset in px; 0 without a cutout. */
    public static int getGoogleConcaveWidth(Context context) {
        DisplayCutout cutout = getDisplayCutout(context);
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }

    private static DisplayCutout getDisplayCutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }
}
