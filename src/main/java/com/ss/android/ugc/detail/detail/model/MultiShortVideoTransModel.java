/*
 * Bundles a media list with a media id, an offset and an image-info string as one value. Each
 * setter returns this, so several values can be set in one chained expression.
 */
package com.ss.android.ugc.detail.detail.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MultiShortVideoTransModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mImageInfo;
    private long mMediaID;
    private List<Media> mMediaList;
    private int mOffSet;

    public long getMediaID() {
        return this.mMediaID;
    }

    public MultiShortVideoTransModel setMediaID(long mediaID) {
        this.mMediaID = mediaID;
        return this;
    }

    public int getOffSet() {
        return this.mOffSet;
    }

    public MultiShortVideoTransModel setOffSet(int offSet) {
        this.mOffSet = offSet;
        return this;
    }

    /**
     * Returns the held list itself, so changes made through it show in this model; it is null
     * until setData is called.
     */
    public List<Media> getData() {
        return this.mMediaList;
    }

    public MultiShortVideoTransModel setData(List<Media> mediaList) {
        this.mMediaList = mediaList;
        return this;
    }

    public MultiShortVideoTransModel setImageInfo(String imageInfo) {
        this.mImageInfo = imageInfo;
        return this;
    }

    public String getImageInfo() {
        return this.mImageInfo;
    }
}
