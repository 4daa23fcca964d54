/*
 * Stand-in for the maker's utility SDK UIUtils (not served by any registry), written from the
 * app's callers: null-safe view helpers, unit conversions, screen metrics and toasts.
 * A layout value of LAYOUT_PARAMS_KEEP_OLD (-3) keeps the view's current value.
 */
package com.bytedance.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public final class UIUtils {
    public static final int LAYOUT_PARAMS_KEEP_OLD = -3;
    private static final String ELLIPSIS = "\u2026";

    /** Result of ellipseSingleLineStr: the text that fits and its width in pixels. */
    public static class EllipsisMeasureResult {
        public String ellipsisStr;
        public int length;
    }

    public static final EllipsisMeasureResult sTempEllipsisResult = new EllipsisMeasureResult();

    private UIUtils() {
    }

    public static float dip2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static float toPixels(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : metrics(context).heightPixels;
    }

    public static int getDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /** The given fraction of the screen width, in pixels. */
    public static int getRatioOfScreen(Context context, float ratio) {
        return (int) (getScreenWidth(context) * ratio);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : (int) dip2Px(context, 25);
    }

    /** Width of the digg and bury buttons in a feed row: a quarter of the screen. */
    public static int getDiggBuryWidth(Context context) {
        return getScreenWidth(context) / 4;
    }

    public static int floatToIntBig(float value) {
        return (int) Math.ceil(value);
    }

    public static int setColorAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility
                && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setTxtAndAdjustVisible(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            setViewVisibility(view, View.GONE);
        } else {
            setViewVisibility(view, View.VISIBLE);
            setText(view, text);
        }
    }

    public static void setTextViewMaxLines(TextView view, int maxLines) {
        if (view != null && maxLines > 0) {
            view.setMaxLines(maxLines);
        }
    }

    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    public static void setClickListener(boolean clickable, View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickable ? listener : null);
        view.setClickable(clickable);
    }

    public static void setViewBackgroundWithPadding(View view, int resId) {
        if (view != null) {
            setViewBackgroundWithPadding(view, view.getResources(), resId);
        }
    }

    public static void setViewBackgroundWithPadding(View view, Resources res, int resId) {
        if (view == null || res == null) {
            return;
        }
        setViewBackgroundWithPadding(view, resId == 0 ? null : res.getDrawable(resId));
    }

    /** Sets the background but keeps the view's own padding, which a drawable would replace. */
    public static void setViewBackgroundWithPadding(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        int l = view.getPaddingLeft();
        int t = view.getPaddingTop();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        view.setBackgroundDrawable(drawable);
        view.setPadding(l, t, r, b);
    }

    public static void updateLayout(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        boolean changed = false;
        if (width != LAYOUT_PARAMS_KEEP_OLD && lp.width != width) {
            lp.width = width;
            changed = true;
        }
        if (height != LAYOUT_PARAMS_KEEP_OLD && lp.height != height) {
            lp.height = height;
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(lp);
        }
    }

    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != LAYOUT_PARAMS_KEEP_OLD) {
            lp.leftMargin = left;
        }
        if (top != LAYOUT_PARAMS_KEEP_OLD) {
            lp.topMargin = top;
        }
        if (right != LAYOUT_PARAMS_KEEP_OLD) {
            lp.rightMargin = right;
        }
        if (bottom != LAYOUT_PARAMS_KEEP_OLD) {
            lp.bottomMargin = bottom;
        }
        view.setLayoutParams(lp);
    }

    public static void setTopMargin(View view, float topMargin) {
        updateLayoutMargin(view, LAYOUT_PARAMS_KEEP_OLD, (int) topMargin, LAYOUT_PARAMS_KEEP_OLD, LAYOUT_PARAMS_KEEP_OLD);
    }

    public static int getIndexInParent(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return -1;
        }
        return ((ViewGroup) view.getParent()).indexOfChild(view);
    }

    /** The view's top-left corner in the ancestor's coordinates, or null when it is no ancestor. */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        if (view == null || ancestor == null) {
            return null;
        }
        int[] loc = new int[2];
        View current = view;
        while (current != ancestor) {
            loc[0] += current.getLeft() - current.getScrollX();
            loc[1] += current.getTop() - current.getScrollY();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            current = (View) parent;
        }
        loc[0] += ancestor.getScrollX();
        loc[1] += ancestor.getScrollY();
        return loc;
    }

    /**
     * Puts into out where view lies relative to upView, from their positions on screen. With
     * center set, the offset is taken to view's centre.
     */
    public static void getLocationInUpView(View upView, View view, int[] out, boolean center) {
        if (upView == null || view == null || out == null || out.length < 2) {
            return;
        }
        int[] up = new int[2];
        int[] own = new int[2];
        upView.getLocationOnScreen(up);
        view.getLocationOnScreen(own);
        out[0] = own[0] - up[0];
        out[1] = own[1] - up[1];
        if (center) {
            out[0] += view.getWidth() / 2;
            out[1] += view.getHeight() / 2;
        }
    }

    /** Longest prefix of text that fits width, with an ellipsis when it is cut. */
    public static void ellipseSingleLineStr(String text, int width, Paint paint, float ellipsisWidth,
                                            EllipsisMeasureResult result) {
        if (result == null) {
            return;
        }
        result.ellipsisStr = "";
        result.length = 0;
        if (TextUtils.isEmpty(text) || paint == null || width <= 0) {
            return;
        }
        float full = paint.measureText(text);
        if (full <= width) {
            result.ellipsisStr = text;
            result.length = floatToIntBig(full);
            return;
        }
        int count = paint.breakText(text, true, width - ellipsisWidth, null);
        if (count <= 0) {
            return;
        }
        result.ellipsisStr = text.substring(0, count) + ELLIPSIS;
        result.length = floatToIntBig(paint.measureText(text, 0, count) + ellipsisWidth);
    }

    /** Counts from ten thousand up in units of 万 with one decimal, e.g. 12345 gives "1.2万". */
    public static String getDisplayCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String text = String.format(Locale.US, "%.1f", count / 10000.0);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    public static void requestOrienation(Activity activity, boolean landscape) {
        if (activity != null) {
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void assertInUIThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.alertErrorInfo("not in UI thread");
        }
    }

    public static void displayToast(Context context, int textResId) {
        if (context != null) {
            displayToast(context, context.getString(textResId));
        }
    }

    public static void displayToast(Context context, String text) {
        displayToastWithIcon(context, 0, text);
    }

    public static void displayToast(Context context, int iconResId, int textResId) {
        if (context != null) {
            displayToastWithIcon(context, iconResId, context.getString(textResId));
        }
    }

    public static void displayToast(Context context, int iconResId, String text) {
        displayToastWithIcon(context, iconResId, text);
    }

    public static void displayToastWithIcon(Context context, int iconResId, int textResId) {
        if (context != null) {
            displayToastWithIcon(context, iconResId, context.getString(textResId));
        }
    }

    /** A short toast with the text, and the icon above it when one is given. */
    public static void displayToastWithIcon(Context context, int iconResId, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT);
        if (iconResId != 0) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            layout.addView(icon);
            TextView label = new TextView(context);
            label.setText(text);
            layout.addView(label);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }
}
