package com.bytedance.bdp.bdpbase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Screen and app facts that system info reports, read from the context's resources and package.
 */
public final class SystemInfoUtils {
    private SystemInfoUtils() {
    }

    /** Status bar height in px, 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Device pixels per dp. */
    public static float getPixelRatio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The user's font scale (1.0 is the default size). */
    public static float getFontSizeSetting(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /** The host app's version name, empty when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
