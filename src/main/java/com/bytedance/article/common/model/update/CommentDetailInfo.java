package com.bytedance.article.common.model.update;

/**
 * Which comment a comment detail screen shows: its update (post) id, the comment id and the page
 * it was entered from.
 */
public class CommentDetailInfo {
    public long updateId;
    public long commentId;
    public int enterFromPage;
}
