/*
 * Defines what callers can set on a comment input dialog before or while showing it: the target
 * item, origin, cursor, hint, reply target, stay time and emoji options. The show overloads take
 * the item with either a category name or a group id plus entry source. The FROM_ constants are
 * the values for setFrom.
 */
package com.ss.android.comment;

import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.model.SpipeItem;

public interface ICommentDialog {

    public static final int FROM_UNKNOWN = 0;
    public static final int FROM_WRITE_COMMENT = 1;
    public static final int FROM_REPOST_COMMENT = 2;

    boolean isShowing();

    void setPostCallback(CommentPostCallback callback);

    void setGroupId(long groupId);

    void setFrom(int from);

    void show(SpipeItem item, String categoryName, long stayTime);

    void show(SpipeItem item, long groupId, String enterFrom, long stayTime);

    void setReadPct(int read_pct);

    void setResetCursor(boolean resetCursor);

    void setForceUseOldApi(boolean forceOldApi);

    void setCategoryName(String categoryName);

    void setEditContentHint(String hint);

    void setReplyCommentItem(CommentItem replyCommentItem);

    void setShowByClickFeedCommentBtn(boolean showByClickFeedCommentBtn);

    void setStayTime(long stayTime);

    void banFace(boolean banFace);//禁言用于设置禁言功能，true的话不显示emoji表情的输入窗口

    /**
     * 默认评论框是软键盘
     */
    void setInitShowEmoji(boolean initSoftInputShow);
}
