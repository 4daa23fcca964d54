/*
 * Carries a comment list's current tab index and whether that list is scrolled to its top.
 */
package com.ss.android.comment.event;

public class CommentListViewScrollEvent {
    public int mCurrentTab;
    public boolean isAtTop;

    public CommentListViewScrollEvent(int currentTab, boolean isFirst) {
        this.mCurrentTab = currentTab;
        this.isAtTop = isFirst;
    }
}
