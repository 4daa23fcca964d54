/*
 * Stand-in for the maker's compat helpers (not served by any registry), written from the app's
 * callers: the API 16 way of setting a view's background.
 */
package com.bytedance.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class JellyBeanV16Compat {
    private JellyBeanV16Compat() {
    }

    public static void setViewBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }
}
