package com.tt.miniapphost.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tt.miniapphost.AppbrandContext;

/**
 * Resources of the mini-app runtime: strings from the application's resources, dp/px conversion,
 * screen sizes and small view helpers.
 */
public class ResourceUtils {
    private ResourceUtils() {
    }

    /** The string, formatted with the arguments; without any, as it stands (a format of its caller's). */
    public static String getString(int resId, Object... formatArgs) {
        Context context = AppbrandContext.getInst().getApplicationContext();
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    public static CharSequence getText(int resId) {
        return AppbrandContext.getInst().getApplicationContext().getText(resId);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dip2Px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** px to whole dp, rounded. */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's height held in landscape (its shorter side) or in portrait (its longer side). */
    public static int getScreenHeight(Context context, boolean landscape) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        return landscape ? Math.min(width, height) : Math.max(width, height);
    }

    /** The height of a mini app's title bar, with the status bar's when it reaches under it (immersive). */
    public static int getTitleBarHeight(Context context, boolean immersive) {
        int bar = Math.round(dpToPx(context, 48));
        return immersive ? bar + getStatusBarHeight(context) : bar;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sets the visibility only when it changes (no relayout otherwise); a null view is skipped. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** orientation: an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /** Whether the soft keyboard shows, from the height it takes. */
    public static boolean isKeyboardActive(int keyboardHeight) {
        return keyboardHeight > 0;
    }
}
