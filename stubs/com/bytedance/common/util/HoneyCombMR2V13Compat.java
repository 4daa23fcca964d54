/*
 * Stand-in for the maker's compat helpers (not served by any registry), written from the app's
 * callers: the API 13 way of reading the display size.
 */
package com.bytedance.common.util;

import android.graphics.Point;
import android.view.Display;

public final class HoneyCombMR2V13Compat {
    private HoneyCombMR2V13Compat() {
    }

    public static void getDisplaySize(Display display, Point outSize) {
        if (display != null && outSize != null) {
            display.getSize(outSize);
        }
    }
}
