/*
 * Converts dp to pixels and reports the screen's long or short edge, depending on the current
 * orientation. The display density and pixel size are cached in static fields after the first
 * successful read. The cache is never refreshed, so later changes to the display metrics are not
 * seen. A failed read falls back to a density of 2, or to the cached sizes, which stay 0 until a
 * read succeeds.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 marks the density as not yet read; any value of zero or more counts as cached.
     */
    private static float density = -1.0f;
    /**
     * Both sizes stay 0 until a read succeeds. A 0 in either one makes the next size query read
     * the metrics again.
     */
    private static int screenHeight;
    private static int screenWidth;

    public static int dp2px(Context context, float f) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 3304, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, 3304, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Adding 0.5 before the int cast rounds positive results half up: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px. For negative input the cast truncates toward zero: -1 dp at
        // density 1.2 gives -0.7, so 0.
        return (int) ((getDensity(context) * f) + 0.5f);
    }

    public static float getDensity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3307, new Class[]{Context.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3307, new Class[]{Context.class}, Float.TYPE)).floatValue();
        }
        if (density >= 0.0f) {
            return density;
        }
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
            return density;
        } catch (Exception e) {
            // The fallback of 2.0 is returned but not cached, so the next call asks the window
            // service again.
            return 2.0f;
        }
    }

    public static int getPortraitWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3305, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3305, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Reads the metrics only while either cached size is 0. A failed read leaves the sizes as
        // they were, possibly 0, and the method then returns 0.
        if (!(screenWidth != 0 && screenHeight != 0)) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            } catch (Exception e) {
            }
        }
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the larger size is
        // returned, otherwise the smaller: with cached sizes of 1080 x 2340, portrait gives 2340
        // and landscape gives 1080.
        if (context.getResources().getConfiguration().orientation == 1) {
            int width = screenWidth;
            int height = screenHeight;
            return width <= height ? height : width;
        }
        int width = screenWidth;
        int height = screenHeight;
        return width >= height ? height : width;
    }

    public static int getLandscapeWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3306, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3306, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Shares the cached sizes with getPortraitWidth, so whichever method runs first fills them
        // for both.
        if (!(screenWidth != 0 && screenHeight != 0)) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            } catch (Exception e) {
            }
        }
        // The reverse of getPortraitWidth: the smaller size in portrait, otherwise the larger.
        // With 1080 x 2340, that is 1080 in portrait and 2340 in landscape.
        if (context.getResources().getConfiguration().orientation == 1) {
            int width = screenWidth;
            int height = screenHeight;
            return width >= height ? height : width;
        }
        int width = screenWidth;
        int height = screenHeight;
        return width <= height ? height : width;
    }
}
