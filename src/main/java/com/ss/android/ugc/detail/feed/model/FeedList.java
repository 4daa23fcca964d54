package com.ss.android.ugc.detail.feed.model;

import java.util.List;

/**
 * One page of the short-video feed.
 */
public class FeedList {
    private List<FeedItem> feedItems;

    public List<FeedItem> getFeedItems() {
        return feedItems;
    }

    public void setFeedItems(List<FeedItem> feedItems) {
        this.feedItems = feedItems;
    }
}
