package com.ss.android.article.base.feature.video;

/**
 * The controller of the player on a video detail page: it keeps the group the page was opened
 * from, the search that led to it, and hands its playing state on to the next page.
 */
public interface IDetailVideoController extends IVideoController {
    void setFromGid(long gid);

    long getFromGid();

    void setSearchLog(String searchSessionId, String searchResultId, String searchQuery);

    void storeVideoControllerShareData();

    void extractVideoPlayShareData();

    void handleWapCallback();

    void clearPendingMidPatchAD();
}
