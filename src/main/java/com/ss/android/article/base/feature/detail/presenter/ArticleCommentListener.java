package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.detail.model.CommentCell;

/**
 * 文章详情页评论操作回调
 */

public interface ArticleCommentListener {

    //回复某个评论
    public void onClickCommentBtn(CommentItem item);

    //删除某个评论
    public void onClickDeleteBtn(CommentCell commentCell, boolean addToBuryList);
}
