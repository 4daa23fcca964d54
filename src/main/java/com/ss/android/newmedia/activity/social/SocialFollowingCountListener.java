package com.ss.android.newmedia.activity.social;

/**
 * Told the user's new number of followings after a follow or unfollow.
 */
public interface SocialFollowingCountListener {
    void changeFollowingCount(int count);
}
