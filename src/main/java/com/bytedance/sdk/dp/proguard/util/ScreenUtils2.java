/*
 * Caches display metrics and converts between dp, sp and px for layout code, along with small view
 * helpers for touch areas, visibility, status-bar height, long-click suppression and color
 * parsing. The metric fields start at -1, and initMetrics fills them from the given or application
 * context once none are negative. After that they are not re-read. On every call, initMetrics does
 * swap the cached width and height to match the current orientation. The dp and sp converters read
 * the system resources directly rather than this cache.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;

public final class ScreenUtils2 {

    private static float scaledDensity = -1f;
    private static float density = -1f;
    private static int densityDpi = -1;
    private static int screenWidth = -1;
    private static int screenHeight = -1;

    static {
        // Tries to load metrics at class load using the application context. If that context is
        // not set yet, the fields stay -1 until a getter supplies a context.
        initMetrics(null);
    }

    private static boolean isMetricsMissing() {
        return density < 0 || densityDpi < 0 || scaledDensity < 0 || screenWidth < 0 || screenHeight < 0;
    }

    private static void initMetrics(Context context) {
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }

        if (context == null) {
            return;
        }

        if (isMetricsMissing()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            densityDpi = dm.densityDpi;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        // Keeps width as the shorter side in portrait and as the longer side otherwise, so the
        // cached pair follows rotation without re-reading metrics.
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    int tmp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = tmp;
                }

            } else {
                if (screenWidth < screenHeight) {
                    int tmp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = tmp;
                }
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 10dp
     * at density 2.75 gives 27.5 + 0.5, which truncates to 28.
     */
    public static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Guards against dividing by zero when the system reports no density.
        if (density==0){
            density=1;
        }
        return (int) (px / density + 0.5f);
    }

    public static int spToPx(float spValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        initMetrics(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        initMetrics(context);
        return screenHeight;
    }

    /**
     * The context must be non-null here, because it is dereferenced after initMetrics. Since
     * initMetrics orders the pair by orientation, both branches return the shorter screen side.
     */
    public static int getWidthForOrientation(Context context) {
        initMetrics(context);
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                screenWidth : screenHeight;
    }

    public static void expandTouchAreaAll(View view, int pixels) {
        expandTouchArea(view, pixels, pixels, pixels, pixels);
    }

    /**
     * The hit rect is in the parent's coordinates, so the grown bounds are installed as the
     * parent's touch delegate. The view must already have a View parent. A parent holds only one
     * delegate, so a later call on a sibling replaces this one.
     */
    public static void expandTouchArea(View view, int topPixels, int bottomPixels, int leftPixels, int rightPixels) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.top -= topPixels;
        bounds.bottom += bottomPixels;
        bounds.left -= leftPixels;
        bounds.right += rightPixels;
        ExpandedTouchDelegate delegate = new ExpandedTouchDelegate(bounds, view);
        ((View) view.getParent()).setTouchDelegate(delegate);
    }

    public static void setVisibilitySafe(final View view, final int state) {
        // Skips the call when the state is unchanged or is not one of the three visibility
        // constants.
        if (view != null && view.getVisibility() != state && isValidVisibility(state)) {
            view.setVisibility(state);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Only a positive height is treated as cached. A stored 0 makes the next call look the
        // value up again.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        if (context == null) {
            return 0;
        }

        Resources resources =  context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        // Falls back to reading the id through reflection on the internal dimen class when the
        // public resource lookup yields nothing. Any failure leaves the result at 0.
        if (result <= 0) {
            try {
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int status_bar_height = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                result = context.getResources().getDimensionPixelSize(status_bar_height);
            } catch (Throwable t) {
            }
        }

        statusBarHeight = result;

        return result;
    }
    private static int statusBarHeight = -1;

    private static boolean isValidVisibility(final int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }

    public static void disableLongClick(WebView webView) {
        if (webView != null) {
            webView.setLongClickable(true);
            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not run.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    /**
     * Empty input gives opaque white. Malformed input lets the exception from Color.parseColor
     * propagate.
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0xFFFFFFFF;
        }

        int baseColor = Color.parseColor(colorString);
        // Color.parseColor reads eight hex digits as AARRGGBB, so the bytes are rotated. For
        // example, "#11223344" parses to 0x11223344, and the rotation yields 0x44112233.
        if (colorString.length() == 9) {
            // "#RRGGBBAA": move the trailing alpha byte to the front
            int alpha = baseColor << 24;
            int rgb = baseColor >>> 8;

            return alpha | rgb;
        }

        return baseColor;
    }

    /**
     * Returns the input string itself when it parses, and the default when any exception occurs,
     * including for null. The default string is not checked.
     */
    public static String parseColorOrDefault(String color, String defaultColor) {
        try {
            Color.parseColor(color);
            return color;
        } catch (Throwable e) {
        }

        return defaultColor;
    }
}
