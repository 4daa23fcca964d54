package com.ss.android.ugc.detail.detail.event;

/**
 * Asks the detail page showing this media to save its video to the device.
 */
public class DownloadEvent {
    public long mediaID;

    public DownloadEvent(long mediaID) {
        this.mediaID = mediaID;
    }
}
