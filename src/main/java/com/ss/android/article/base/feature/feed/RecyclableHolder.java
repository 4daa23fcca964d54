package com.ss.android.article.base.feature.feed;

/**
 * A view holder that releases what it holds when its view moves to the recycle pool.
 */
public interface RecyclableHolder {
    void onMovedToRecycle();
}
