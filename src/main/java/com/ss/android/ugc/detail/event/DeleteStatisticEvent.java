package com.ss.android.ugc.detail.event;

import com.ss.android.ugc.detail.detail.model.Media;

/**
 * Posted when the user deletes one of their own short videos; the page showing that media logs it.
 */
public class DeleteStatisticEvent {
    public Media media;

    public DeleteStatisticEvent(Media media) {
        this.media = media;
    }
}
