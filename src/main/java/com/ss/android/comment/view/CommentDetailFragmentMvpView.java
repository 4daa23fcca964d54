package com.ss.android.comment.view;

import com.bytedance.frameworks.base.mvp.MvpView;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.comment.model.CommentQueryObj;

/**
 * The comment detail page as its presenter drives it: header, reply list, digg users, bottom bar.
 */
public interface CommentDetailFragmentMvpView extends MvpView {
    void initHeaderViewData(UpdateItem item);

    void initHeaderViewData(UpdateItem item, boolean isShowOriginUgc);

    void updateBottomBar(UpdateItem updateItem);

    void setCommentCount(long commentCount);

    void setReplyComment(UpdateComment replyComment);

    void syncCommentListFollowStatus(int type, BaseUser baseUser);

    void onCommentLoaded(CommentQueryObj queryObj, boolean success, boolean needToGotoTop);

    void addNewComment(UpdateComment comment);

    void deleteComment(long commentId);

    void onCommentDeleted(long commentId);

    void onCommentDetailDeleted();

    void refreshDiggView(boolean isDigg);

    void updateDiggAvatarUI();

    void updateDiggFragmentList(UpdateUser user, boolean isDigg);
}
