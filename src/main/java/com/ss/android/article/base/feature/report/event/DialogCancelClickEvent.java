package com.ss.android.article.base.feature.report.event;

/**
 * A dislike or report dialog was cancelled. label is the event name, type the click type;
 * the counts are how many reasons differ from the last selection.
 */
public class DialogCancelClickEvent {
    public final long groupId;
    public final long itemId;
    public final String label;
    public final String type;
    public final int diffDislikeCount;
    public final int diffReportCount;
    public final String position;
    public final boolean reportOnly;

    public DialogCancelClickEvent(long groupId, long itemId, String label, String type, int diffDislikeCount,
            int diffReportCount, boolean reportOnly) {
        this(groupId, itemId, label, type, diffDislikeCount, diffReportCount, null, reportOnly);
    }

    public DialogCancelClickEvent(long groupId, long itemId, String label, String type, int diffDislikeCount,
            int diffReportCount, String position, boolean reportOnly) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.label = label;
        this.type = type;
        this.diffDislikeCount = diffDislikeCount;
        this.diffReportCount = diffReportCount;
        this.position = position;
        this.reportOnly = reportOnly;
    }
}
