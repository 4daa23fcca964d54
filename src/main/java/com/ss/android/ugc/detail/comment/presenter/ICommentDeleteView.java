/*
 * Callbacks that report a deleted comment, or the exception from deleting one.
 */
package com.ss.android.ugc.detail.comment.presenter;

import com.ss.android.ugc.detail.comment.model.ItemComment;

public interface ICommentDeleteView {
    void onCommentDeleteSuccess(ItemComment comment);

    void onCommentDeleteFailed(Exception e);
}
