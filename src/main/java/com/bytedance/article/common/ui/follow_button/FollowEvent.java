/*
 * Carries a follow loading status, SHOW_LOADING or END_LOADING, plus a followed flag in public
 * mutable fields.
 */
package com.bytedance.article.common.ui.follow_button;

public class FollowEvent {
    public static final int SHOW_LOADING = 1;
    public static final int END_LOADING = 2;

    public int status;
    public boolean isFollowed;

    public FollowEvent(int status, boolean isFollowed) {
        this.status = status;
        this.isFollowed = isFollowed;
    }
}
