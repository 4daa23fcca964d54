package com.bytedance.bdp.bdpbase.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * dp/px conversion by the display density, and text colours that change while pressed.
 */
public class DensityUtils {
    private DensityUtils() {
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Rounded to the nearest dp. */
    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    /** By the screen's density, where no context is at hand. */
    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /** pressedColor while pressed, normalColor otherwise. */
    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedColor, normalColor});
    }
}
