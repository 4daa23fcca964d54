/*
 * Contract a detail fragment implements so its host can delete a comment by id, read the comment
 * count, set up and refresh its lists and header, and adjust its swipe overlay and background.
 */
package com.bytedance.article.common.pinterface.other;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

public interface IUpdateDetailFragment {
    void deleteUpdateComment(long commentId);

    int getCommentCount();

    boolean hasInitListView();

    void initUserAndCommentListView();

    void onUpdateItemLoaded(long itemId);

    void refreshHeader();

    void setSwipeOverlay(SwipeOverlayFrameLayout swipeOverlayFrameLayout);

    void setVideoDetailBackgroundColor(int color);
}
