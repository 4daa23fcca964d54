package com.ss.android.article.base.feature.comment;

/**
 * 实现此接口，就可实现用户对不同状态评论的捕获
 * 一条评论
 */
public interface ICommentState {
    /**
     * 获取评论的类型
     */
    int getDialogFrom();

    /**
     * 手动存储评论的类型
     *
     * @param from 评论的类型
     */
    void saveDialogFrom(int from);

    /**
     * 评论的标识
     */
    public String id();
}
