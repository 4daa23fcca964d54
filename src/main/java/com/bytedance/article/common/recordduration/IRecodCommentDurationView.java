/*
 * Contract for a view reporting comment-region entry and a read-and-reset comment duration.
 */
package com.bytedance.article.common.recordduration;

public interface IRecodCommentDurationView {
    boolean checkIsEnterCommentRegion();

    long getCommentDurationAndReset();

    void onCheckCommentEnterOrExitEvent(boolean enter);
}
