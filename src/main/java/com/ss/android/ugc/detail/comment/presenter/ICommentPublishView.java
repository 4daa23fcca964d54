/*
 * Callbacks that report a published comment, or the exception from publishing one.
 */
package com.ss.android.ugc.detail.comment.presenter;

import com.ss.android.ugc.detail.comment.model.ItemComment;

public interface ICommentPublishView {
    void onCommentPublishSuccess(ItemComment comment);

    void onCommentPublishFailed(Exception e);
}
