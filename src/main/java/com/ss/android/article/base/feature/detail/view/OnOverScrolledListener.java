package com.ss.android.article.base.feature.detail.view;

/**
 * Told when a list is dragged or flung past one of its edges (isEnd: the bottom one), and of each
 * fling that starts on it.
 */
public interface OnOverScrolledListener<T> {
    void onOverScrolled(T view, int delta, boolean isEnd, int position, int fromTopOfLast);

    void fling(int velocityY, boolean isEnd);

    void fling(int velocityY);
}
