/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.utils;

import android.view.View;

public class UIUtils {
    public static void setViewVisibility(View view, int visibility) {
        com.bytedance.common.utility.UIUtils.setViewVisibility(view, visibility);
    }
}
