package com.ss.android.article.base.feature.feed;

/**
 * A view holder whose images are deferred while the list flings and loaded once it settles.
 */
public interface PendingLoadImageHolder {
    boolean isImagePending();

    void setImagePending(boolean pending);

    void tryLoadImage();
}
