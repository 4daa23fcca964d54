package com.ss.android.article.common.account;

/**
 * Told the current user's relation to another user (following, followed, ...) once it is loaded.
 */
public interface IRelationStateCallback {
    void onRelationStatusLoaded(long userId, int relationType);
}
