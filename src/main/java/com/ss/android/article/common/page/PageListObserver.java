package com.ss.android.article.common.page;

/**
 * Told by a PageList when a page starts loading, finishes, or fails.
 */
public interface PageListObserver {
    void onStartLoading(boolean isFirstPage, boolean fromCache);

    void onFinishLoading(boolean isFirstPage, boolean fromCache);

    void onError(boolean isFirstPage, Throwable throwable);
}
