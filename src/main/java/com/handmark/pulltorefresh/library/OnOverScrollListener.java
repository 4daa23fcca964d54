package com.handmark.pulltorefresh.library;

/**
 * Told of each over-scroll of a refreshable view (the arguments of View.overScrollBy).
 */
public interface OnOverScrollListener {
    void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                      int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
