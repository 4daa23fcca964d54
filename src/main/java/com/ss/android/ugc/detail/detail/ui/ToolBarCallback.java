/*
 * Declares the actions a detail toolbar reports to its owner: write comment, toggle like, view
 * comments, share, timeline and Weixin clicks, and the end of an animation. The View arguments are
 * the controls involved.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.view.View;

public interface ToolBarCallback {
    void handleWriteCommentClick(View focus);
    void handleToggleLike(View digg);
    void handleViewComment(View comment);
    void handleShare(View share);
    void handleTimeLineClick();
    void handleWeixinClick();
    void onEndAnimation();
}
