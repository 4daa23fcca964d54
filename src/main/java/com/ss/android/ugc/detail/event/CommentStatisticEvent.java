/*
 * Carries one comment statistics event: an int code from the TYPE_ constants, a content string and
 * an optional user id.
 */
package com.ss.android.ugc.detail.event;

/**
 * Desc: 评论相关统计
 */
public class CommentStatisticEvent {

    /**
     * 写评论按钮
     */
    public static final int TYPE_WRITE_COMMENT = 1;

    /**
     * 发表评论按钮
     */
    public static final int TYPE_WRITE_COMMENT_CONFIRM = 2;

    /**
     * 点击 评论icon
     */
    public static final int TYPE_CLICK_COMMENT_ICON = 3;

    /**
     * 显示评论列表
     */
    public static final int TYPE_COMMENT_LIST_SHOW = 4;

    /**
     * 点赞
     */
    public static final int TYPE_COMMENT_DIGG = 5;

    /**
     * 点击评论的用户头像
     */
    public static final int TYPE_COMMENT_CLICK_USER_AVATAR = 6;

    /**
     * 点击评论的用户名称
     */
    public static final int TYPE_COMMENT_CLICK_USER_NAME = 7;

    /**
     * 回复
     */
    public static final int TYPE_COMMENT_REPLY = 8;
    /**
     * 评论发布成功
     */
    public static final int TYPE_COMMENT_PUBLISH_SUCCESS = 9;

    public int type;
    public String content;
    /**
     * Stays -1 when the two-argument constructor is used, which marks that no user id was given.
     */
    public long userID = -1;

    public CommentStatisticEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Delegates to the two-argument constructor first, then overwrites the -1 default with the
     * given id.
     */
    public CommentStatisticEvent(int type, String content, long userID) {
        this(type,content);
        this.userID = userID;
    }

    /**
     * 点击取消赞
     */
    public static final int TYPE_COMMENT_UNDIGG = 10;
}
