/*
 * Immutable event describing an action on a comment within a group: its type code, the group and
 * comment ids, and a total comment count.
 */
package com.ss.android.comment;

import com.meituan.robust.ChangeQuickRedirect;

public class CommentActionEvent {
    public static final int COMMENT_ACTION_TYPE_DELETE = 1;
    public static final int COMMENT_ACTION_TYPE_REPORT_CONFIRM = 3;
    public static final int COMMENT_ACTION_TYPE_UPDATE_COUNT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The ban-face codes 13 and 14 share the same type field as the action codes 1 to 3.
     */
    public static final int TYPE_COMMENT_BAN_FACE_NO = 14;
    public static final int TYPE_COMMENT_BAN_FACE_YES = 13;
    private long mCommentId;
    private long mGroupId;
    private int mTotalCommentCount;
    private int mType;

    public CommentActionEvent(int type, long groupId) {
        // The shorter constructors chain here with 0 defaults. For example, new
        // CommentActionEvent(1, 42L) yields a delete event with comment id 0 and count 0.
        this(type, groupId, 0, 0);
    }

    public CommentActionEvent(int type, long groupId, long commentId) {
        this(type, groupId, commentId, 0);
    }

    public CommentActionEvent(int type, long groupId, long commentId, int totalCommentCount) {
        this.mType = type;
        this.mGroupId = groupId;
        this.mCommentId = commentId;
        this.mTotalCommentCount = totalCommentCount;
    }

    public int getType() {
        return this.mType;
    }

    public long getGroupId() {
        return this.mGroupId;
    }

    public long getCommentId() {
        return this.mCommentId;
    }

    public int getTotalCommentCount() {
        return this.mTotalCommentCount;
    }
}
