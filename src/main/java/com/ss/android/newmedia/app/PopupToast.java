package com.ss.android.newmedia.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A toast drawn by the screen itself: a rounded box with an optional icon and a text, shown over
 * a view of the screen (centred, or near the anchor given) for a short time, then hidden.
 */
public class PopupToast {
    public static final int SHORT_MS = 2000;
    public static final int LONG_MS = 3500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PopupWindow mPopup;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hidePopupToast();
        }
    };

    public PopupToast(Context context) {
        mContext = context;
    }

    public void showToast(String msg) {
        show(null, Gravity.CENTER, 0, msg, SHORT_MS, 0);
    }

    public void showToast(int icon, String msg) {
        show(null, Gravity.CENTER, icon, msg, SHORT_MS, 0);
    }

    /** Shows the toast after delayMs. */
    public void showToast(final String msg, final int icon, int delayMs) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(null, Gravity.CENTER, icon, msg, SHORT_MS, 0);
            }
        }, Math.max(0, delayMs));
    }

    /** With iconIndex 1 the icon sits after the text, otherwise before it; showTime in ms (0: short). */
    public void showToast(int icon, String msg, int iconIndex, int showTime) {
        show(null, Gravity.CENTER, icon, msg, showTime > 0 ? showTime : SHORT_MS, iconIndex);
    }

    public void showLongToast(int icon, String msg) {
        show(null, Gravity.CENTER, icon, msg, LONG_MS, 0);
    }

    /** Over the anchor, with the gravity given. */
    public void showToast(View anchor, int gravity, String msg) {
        show(anchor, gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity, 0, msg, SHORT_MS, 0);
    }

    /** Over the anchor: the int that names a string is the text, the one that names a drawable the icon. */
    public void showToast(View anchor, int first, int second) {
        Resources res = mContext.getResources();
        String text = text(res, second);
        int icon = first;
        if (text == null) {
            text = text(res, first);
            icon = second;
        }
        if (text == null) {
            text = String.valueOf(first);
            icon = 0;
        }
        show(anchor, Gravity.CENTER, isDrawable(res, icon) ? icon : 0, text, SHORT_MS, 0);
    }

    public void hidePopupToast() {
        mHandler.removeCallbacks(mHide);
        if (mPopup != null && mPopup.isShowing()) {
            try {
                mPopup.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
        }
        mPopup = null;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        hidePopupToast();
    }

    private static String text(Resources res, int id) {
        try {
            return id != 0 && "string".equals(res.getResourceTypeName(id)) ? res.getString(id) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static boolean isDrawable(Resources res, int id) {
        try {
            return id != 0 && "drawable".equals(res.getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private void show(View anchor, int gravity, int icon, String msg, int durationMs, int iconIndex) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        View parent = anchor;
        if (parent == null && mContext instanceof Activity && ((Activity) mContext).getWindow() != null) {
            parent = ((Activity) mContext).getWindow().getDecorView();
        }
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        hidePopupToast();
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(6 * density);
        box.setBackground(bg);
        TextView text = new TextView(mContext);
        text.setText(msg);
        text.setTextColor(0xFFFFFFFF);
        if (icon != 0) {
            ImageView image = new ImageView(mContext);
            image.setImageResource(icon);
            image.setPadding(iconIndex == 1 ? pad / 2 : 0, 0, iconIndex == 1 ? 0 : pad / 2, 0);
            if (iconIndex == 1) {
                box.addView(text);
                box.addView(image);
            } else {
                box.addView(image);
                box.addView(text);
            }
        } else {
            box.addView(text);
        }
        mPopup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setTouchable(false);
        try {
            mPopup.showAtLocation(parent, gravity, 0, 0);
        } catch (RuntimeException e) {
            mPopup = null;
            return;
        }
        mHandler.postDelayed(mHide, durationMs);
    }
}
