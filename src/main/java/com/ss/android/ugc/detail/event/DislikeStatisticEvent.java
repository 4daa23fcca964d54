package com.ss.android.ugc.detail.event;

import com.ss.android.ugc.detail.detail.model.Media;

/**
 * Posted when the user dislikes the short video on screen; the detail page logs it.
 */
public class DislikeStatisticEvent {
    public Media media;

    public DislikeStatisticEvent(Media media) {
        this.media = media;
    }
}
