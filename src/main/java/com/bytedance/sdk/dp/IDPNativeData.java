package com.bytedance.sdk.dp;

import java.util.List;

/**
 * One news item handed to the host to lay out itself.
 */
public interface IDPNativeData {
    long getGroupId();

    String getTag();

    String getTitle();

    String getSource();

    boolean isHasVideo();

    long getVideoDuration();

    long getCommentCount();

    long getCoverMode();

    List<Image> getCoverImageList();

    int getCellType();

    boolean isLike();

    boolean isFavor();

    String getDataExtra();

    interface Image {
        String getUrl();

        String getUri();

        int getWidth();

        int getHeight();
    }

    interface DPNativeDataListener {
        void onDPNativeDataLoad(List<IDPNativeData> data);

        void onDPError(int code, String msg);
    }
}
