package com.ss.android.ugc.detail.detail.model.ugc;

/**
 * The outcome of a digg or undigg request on a short video.
 */
public class DetailDiggModel {
    public long mediaId;
    public boolean success;
    public boolean isCancel;

    public DetailDiggModel(long mediaId, boolean success, boolean isCancel) {
        this.mediaId = mediaId;
        this.success = success;
        this.isCancel = isCancel;
    }
}
