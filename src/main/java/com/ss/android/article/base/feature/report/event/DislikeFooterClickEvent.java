package com.ss.android.article.base.feature.report.event;

/** The dislike dialog's footer (report entry) was tapped for an item. */
public class DislikeFooterClickEvent {
    public final long groupId;
    public final long itemId;

    public DislikeFooterClickEvent(long groupId, long itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }
}
