package com.bytedance.bdp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The mini-app runtime's toast: shows the text on the main thread, long when the asked duration
 * (in milliseconds) is over two seconds. The icon ("success", "fail", "loading", "none" or null)
 * names the toast's kind; this toast shows the text alone. hideToast takes the shown one away.
 */
public final class ToastHelper {
    private static final long SHORT_TOAST_MILLIS = 2000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast shown;

    private ToastHelper() {
    }

    public static void showToast(Context context, String text, long duration, String icon) {
        ToastBuilder.create(context, text, duration, icon).show();
    }

    public static void showToast(Context context, String text, int duration, String icon) {
        showToast(context, text, (long) duration, icon);
    }

    public static void showToast(Context context, String text, int duration) {
        showToast(context, text, (long) duration, null);
    }

    /** Takes away the toast on screen, if any. */
    public static void hideToast() {
        MAIN.post(() -> {
            if (shown != null) {
                shown.cancel();
                shown = null;
            }
        });
    }

    public static final class ToastBuilder {
        private final Context context;
        private final String text;
        private final long duration;

        private ToastBuilder(Context context, String text, long duration) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.text = text;
            this.duration = duration;
        }

        public static ToastBuilder create(Context context, String text, long duration, String icon) {
            return new ToastBuilder(context, text, duration);
        }

        public void show() {
            MAIN.post(() -> {
                shown = Toast.makeText(context, text, duration > SHORT_TOAST_MILLIS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                shown.show();
            });
        }
    }
}
