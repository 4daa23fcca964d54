package com.ss.android.article.base.feature.detail2.event;

/**
 * Posted on the message bus when the full-screen image preview of a detail page opens (1) or
 * closes (0).
 */
public class ThumbPreviewStatusEvent {
    public final int mThumbPreviewStatus;

    public ThumbPreviewStatusEvent(int thumbPreviewStatus) {
        this.mThumbPreviewStatus = thumbPreviewStatus;
    }
}
