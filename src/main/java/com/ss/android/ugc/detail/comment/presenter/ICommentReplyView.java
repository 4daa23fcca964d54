/*
 * Callbacks that report a posted reply, or the exception from posting one.
 */
package com.ss.android.ugc.detail.comment.presenter;

import com.ss.android.ugc.detail.comment.model.ItemComment;

public interface ICommentReplyView {
    void onCommentReplySuccess(ItemComment comment);

    void onCommentReplyFailed(Exception exception);
}
