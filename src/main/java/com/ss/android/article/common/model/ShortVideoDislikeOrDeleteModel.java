package com.ss.android.article.common.model;

/**
 * Sent when a short video is disliked or deleted on its detail page, so the list it came from can
 * drop it.
 */
public class ShortVideoDislikeOrDeleteModel extends ShortVideoBaseModel {
    private long videoID;
    private int groupSource;
    private int optionType;
    private String catrgoryName;
    private boolean isHotsoonTab;
    private String subTabName;

    public long getVideoID() {
        return videoID;
    }

    public ShortVideoDislikeOrDeleteModel setVideoID(long videoID) {
        this.videoID = videoID;
        return this;
    }

    public ShortVideoDislikeOrDeleteModel setGroupSource(int groupSource) {
        this.groupSource = groupSource;
        return this;
    }

    public int getOptionType() {
        return optionType;
    }

    public ShortVideoDislikeOrDeleteModel setOptionType(int optionType) {
        this.optionType = optionType;
        return this;
    }

    public ShortVideoDislikeOrDeleteModel setCatrgoryName(String catrgoryName) {
        this.catrgoryName = catrgoryName;
        return this;
    }

    public ShortVideoDislikeOrDeleteModel setHotsoonTab(boolean hotsoonTab) {
        isHotsoonTab = hotsoonTab;
        return this;
    }

    public ShortVideoDislikeOrDeleteModel setSubTabName(String subTabName) {
        this.subTabName = subTabName;
        return this;
    }
}
