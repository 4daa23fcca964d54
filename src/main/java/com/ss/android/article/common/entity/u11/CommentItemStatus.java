package com.ss.android.article.common.entity.u11;

/** The last known digg, comment and delete state of one post, kept so every screen shows the same. */
public class CommentItemStatus {
    public final long itemId;
    public boolean userDigg;
    public int diggCount;
    public int commentCount;
    public boolean isDelete;

    public CommentItemStatus(long itemId) {
        this.itemId = itemId;
    }
}
