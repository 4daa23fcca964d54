/*
 * Callback contract over an ICommentState with three hooks: resume a comment, window closed,
 * error.
 */
package com.ss.android.article.base.feature.comment;

/**
 * 实现此接口，就可以实现用户绑定手机后，评论继续向后走
 *
 * @param <T> 一条评论的状态
 */
public interface IRealNamePostCommentView<T extends ICommentState> {
    void repostOrReply(T content);

    void onBindMobileWindowClose();

    void onCommentErrorByBindMobile();
}
