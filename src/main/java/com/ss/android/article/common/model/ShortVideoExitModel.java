package com.ss.android.article.common.model;

/**
 * Sent when the short-video detail page closes, so the list that opened it can catch up: which
 * video, which detail type, and which category / tab it came from.
 */
public class ShortVideoExitModel extends ShortVideoBaseModel {
    private long videoID;
    private long detailType;
    private String catrgoryName;
    private boolean isHotsoonTab;
    private String subTabName;

    public ShortVideoExitModel setVideoID(long videoID) {
        this.videoID = videoID;
        return this;
    }

    public long getDetailType() {
        return detailType;
    }

    public ShortVideoExitModel setDetailType(long detailType) {
        this.detailType = detailType;
        return this;
    }

    public String getCatrgoryName() {
        return catrgoryName;
    }

    public ShortVideoExitModel setCatrgoryName(String catrgoryName) {
        this.catrgoryName = catrgoryName;
        return this;
    }

    public boolean isHotsoonTab() {
        return isHotsoonTab;
    }

    public ShortVideoExitModel setHotsoonTab(boolean hotsoonTab) {
        isHotsoonTab = hotsoonTab;
        return this;
    }

    public String getSubTabName() {
        return subTabName;
    }

    public ShortVideoExitModel setSubTabName(String subTabName) {
        this.subTabName = subTabName;
        return this;
    }
}
