package com.ss.android.article.base.feature.report.event;

/** The disliked state of the item under a dialog key changed. */
public class DislikeStatusChangeEvent {
    public final String key;
    public final boolean isDislike;

    public DislikeStatusChangeEvent(String key, boolean isDislike) {
        this.key = key;
        this.isDislike = isDislike;
    }
}
