/*
 * Collects the ids, text and reply target of one action on an update, such as a digg, a comment or
 * a forward. It also has fields for the action's error, tips and resulting item or comment. Most
 * fields are public and set directly; the few setters carry small rules.
 */
package com.ss.android.article.base.feature.update.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.action.comment.model.CommentRichSpanRelated;

public class UpdateActionData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FORWARD = 1;
    public static final int NO_FORWARD = 0;

    public static final int TYPE_DIGG = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_PUBLISH = 2;
    public static final int TYPE_FORWARD = 3;
    public static final int TYPE_POST_COMMENT = 4;
    public static final int TYPE_COMMENT_DIGG = 4;

    public static final int TYPE_CANCEL_DIGG = 5;


    public boolean mHasDigged = false;
    public String respTips;
    public String mContent;



    public long mDongtaiId;



    public long mForumId;
    public String mCommentToArticle;


    public long mId;
    public long mCommentId;
    public long mReplyUserId;



    public int mActionType = TYPE_DIGG;

    public int mSource = 0;

    public int mForward;

    public int mError;
    public String mErrorTips;

    public UpdateItem mResultUpdateItem;
    public UpdateComment mResultComment;

    private String mGroupId;
    private String mItemId;

    public long mReplyCommentId;

    public String mReplyContentRichSpan;


    /**
     * Only the action type is set; every id stays 0 and every reference stays null until assigned.
     */
    public UpdateActionData(int actionType) {
        super();
        mActionType = actionType;
    }

    /**
     * Reply constructor: the action is always TYPE_COMMENT. The reply user's id and name, and the
     * replied comment's text, id and rich span, are copied only when those objects are given;
     * otherwise the ids stay 0 and the strings stay null.
     */
    public UpdateActionData(long updateId, UpdateUser replyUser, UpdateComment commentItem, String content, int forward) {
        mActionType = TYPE_COMMENT;
        mId = updateId;
        mContent = content;
        if (replyUser != null) {
            mReplyUserId = replyUser.userId;
            mReplyUserName = replyUser.name;
        }
        if (null != commentItem) {
            mReplyContent = commentItem.content;
            mReplyCommentId = commentItem.id;
            mReplyContentRichSpan = commentItem.mContentRichSpan;
        }
        mForward = forward;
    }

    public void setUpdateId(long updateId) {
        mId = updateId;
    }

    public void setCommentId(long commentId) {
        mCommentId = commentId;
    }


    public void setReplayZZComment(boolean flag) {
        mReplayZZComment = flag;
    }

    /**
     * Sets the reply comment id only while none is set yet. For example, after the constructor
     * copied 55 from a comment, a later call with 77 leaves 55; when no comment was given, the 0
     * is replaced.
     */
    public void setReplyCommentId(long replyCommentId) {
        if (mReplyCommentId <= 0) {
            mReplyCommentId = replyCommentId;
        }
    }

    public String mReplyUserName;
    public String mReplyContent;


    private String action;

    public boolean mNeedBindMobileFlag;

    public CommentRichSpanRelated mCommentRichSpanRelated;

    public boolean mReplayZZComment;

    public String mUris;

    public static final int ERR_AT_TOO_MANY_USERS = 5;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * The group id and item id are set together here, and each has only a getter.
     */
    public void setGroupAndItemId(String gid, String itemId) {
        mGroupId = gid;
        mItemId = itemId;
    }

    public String getItemId() {
        return mItemId;
    }
}
