package com.ss.android.article.base.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Sets one elevation on a group of views (the shadow under raised panels), e.g.
 * {@code ViewElevationHelper.of(settingView, batteryLayout).setElevation(10f)}.
 */
public class ViewElevationHelper {
    private final View[] views;

    private ViewElevationHelper(View[] views) {
        this.views = views;
    }

    public static ViewElevationHelper of(View... views) {
        return new ViewElevationHelper(views);
    }

    /** Elevation in pixels; null views are skipped. */
    public void setElevation(float elevation) {
        for (View view : views) {
            if (view != null) {
                ViewCompat.setElevation(view, elevation);
            }
        }
    }
}
