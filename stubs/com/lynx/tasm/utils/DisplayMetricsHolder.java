/*
 * Stand-in for the Lynx renderer's display metrics holder (the Lynx host is not served by any
 * registry), written from the mini-app runtime's callers: a is the screen's metrics, b the metrics
 * the renderer lays out with, here the same screen metrics.
 */
package com.lynx.tasm.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayMetricsHolder {
    private DisplayMetricsHolder() {
    }

    public static DisplayMetrics a() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics b() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
