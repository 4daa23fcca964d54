/*
 * View contract for tracking, reading and resetting time spent in the comment region.
 */
package com.ss.android.article.base.feature.detail2.v2;

public interface IRecodCommentDurationView {
    void onCheckCommentEnterOrExitEvent(boolean needLog);
    long getCommentDurationAndReset();
    boolean checkIsEnterCommentRegion();
}
