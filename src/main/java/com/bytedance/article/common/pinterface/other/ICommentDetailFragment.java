package com.bytedance.article.common.pinterface.other;

/**
 * Contract for a fragment that shows one comment with its replies.
 */
public interface ICommentDetailFragment {
    void loadCommentReplyList();

    void setShowHeaderView(boolean showHeaderView);

    int getCommentCount();

    long getLastCommentId();
}
