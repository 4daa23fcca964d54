package com.ss.android.ugc.detail.detail.presenter;

/**
 * The page a short video's dislike request reports to.
 */
public interface IDislikeView {
    void onDislikeSuccess(long mediaId);

    void onDislikeError(Exception e);
}
