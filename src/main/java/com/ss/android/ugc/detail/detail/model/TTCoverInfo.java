package com.ss.android.ugc.detail.detail.model;

/**
 * The cover a short video was opened from: its image file and where it was on screen when the
 * detail page opened and where it should go back to when the page closes.
 */
public class TTCoverInfo {
    private String imagePath;
    private DesImgInfo enterImageInfo;
    private DesImgInfo exitImageInfo;

    public String getImagePath() {
        return imagePath;
    }

    public DesImgInfo getEnterImageInfo() {
        return enterImageInfo;
    }

    public DesImgInfo getExitImageInfo() {
        return exitImageInfo;
    }
}
