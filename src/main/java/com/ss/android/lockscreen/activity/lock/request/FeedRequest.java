package com.ss.android.lockscreen.activity.lock.request;

/** Names the lock screen's cached feed for DataLoader. */
public class FeedRequest {
    public String getCacheKey() {
        return "lockscreen_feed_cells";
    }
}
