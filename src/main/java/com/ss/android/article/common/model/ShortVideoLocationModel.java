package com.ss.android.article.common.model;

/**
 * Tells the short-video detail page where the list's cover image is, as cover-info JSON, for the
 * exit animation.
 */
public class ShortVideoLocationModel extends ShortVideoBaseModel {
    private String imageInfo;

    public String getImageInfo() {
        return imageInfo;
    }

    public ShortVideoLocationModel setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
        return this;
    }
}
