package com.ss.android.ugc.detail.detail.presenter;

/**
 * The page a short video's favourite request reports to.
 */
public interface IFavorView {
    void onFavorSuccess(Long mediaId);

    void onFavorFailed(Exception e);
}
