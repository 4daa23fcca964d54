package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Turns the over-scroll of a refreshable view at its start or end into a pull of its container:
 * while the finger is down the container follows the over-scroll, and once it is lifted the
 * container settles (refreshing when the pull went far enough).
 */
public final class OverscrollHelper {
    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, isTouchEvent);
    }

    /**
     * fuzzyThreshold: pixels within which the view counts as at its end; scaleFactor: how much
     * the container moves per pixel of over-scroll.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        if (!view.isPullToRefreshOverScrollEnabled() || view.isRefreshing() || isTouchEvent) {
            return;
        }
        boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
        int delta = vertical ? deltaY : deltaX;
        int scroll = vertical ? scrollY : scrollX;
        int newScroll = delta + scroll;
        PullToRefreshBase.Mode mode = view.getMode();
        if (newScroll < -fuzzyThreshold && mode.showHeaderLoadingLayout()) {
            view.setHeaderScroll((int) (scaleFactor * newScroll));
        } else if (newScroll > scrollRange + fuzzyThreshold && mode.showFooterLoadingLayout()) {
            view.setHeaderScroll((int) (scaleFactor * (newScroll - scrollRange)));
        } else if (Math.abs(newScroll) <= fuzzyThreshold || Math.abs(newScroll - scrollRange) <= fuzzyThreshold) {
            view.smoothScrollTo(0);
        }
    }

    static boolean isAndroidOverScrollEnabled(View view) {
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
