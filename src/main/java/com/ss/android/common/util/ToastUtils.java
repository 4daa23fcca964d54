package com.ss.android.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts of the app: text, optionally with an icon above it; a duration in ms is honoured by
 * cancelling the toast once it has passed.
 */
public final class ToastUtils {
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(Context context, int textResId) {
        if (context != null) {
            showToast(context, context.getString(textResId));
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text, null, Toast.LENGTH_SHORT, -1);
    }

    public static void showToast(Context context, int textResId, int iconResId) {
        if (context != null) {
            showToast(context, context.getString(textResId), iconResId);
        }
    }

    public static void showToast(Context context, String text, int iconResId) {
        if (context != null) {
            show(context, text, iconResId == 0 ? null : context.getResources().getDrawable(iconResId), Toast.LENGTH_SHORT, -1);
        }
    }

    public static void showToast(Context context, String text, Drawable icon) {
        show(context, text, icon, Toast.LENGTH_SHORT, -1);
    }

    public static void showLongToast(Context context, int textResId) {
        if (context != null) {
            showLongToast(context, context.getString(textResId));
        }
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, null, Toast.LENGTH_LONG, -1);
    }

    public static void showToastWithDuration(Context context, String text, int durationMs) {
        show(context, text, null, Toast.LENGTH_LONG, durationMs);
    }

    /** The gravity flag picks where the toast shows: 2 centre, 3 top, otherwise the default. */
    public static void showToastWithDuration(Context context, String text, int durationMs, int gravityFlag) {
        Toast toast = show(context, text, null, Toast.LENGTH_LONG, durationMs);
        if (toast != null && gravityFlag == 2) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (toast != null && gravityFlag == 3) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public static void showToastWithDuration(Context context, String text, Drawable icon, int durationMs) {
        show(context, text, icon, Toast.LENGTH_LONG, durationMs);
    }

    private static Toast show(Context context, String text, Drawable icon, int length, int durationMs) {
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Toast toast = Toast.makeText(app, text, durationMs > 0 && durationMs <= 2000 ? Toast.LENGTH_SHORT : length);
        if (icon != null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ImageView image = new ImageView(context);
            image.setImageDrawable(icon);
            layout.addView(image);
            TextView label = new TextView(context);
            label.setText(text);
            layout.addView(label);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        if (durationMs > 0) {
            sMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, durationMs);
        }
        return toast;
    }
}
