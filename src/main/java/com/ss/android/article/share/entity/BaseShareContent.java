package com.ss.android.article.share.entity;

/**
 * What a share carries to a share helper: title, text, target link, image and extras.
 */
public class BaseShareContent {
    private String title;
    private String text;
    private String targetUrl;
    private ShareImageBean media;
    private String extraString;
    private String shareFrom;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public ShareImageBean getMedia() {
        return media;
    }

    public void setMedia(ShareImageBean media) {
        this.media = media;
    }

    public String getExtraString() {
        return extraString;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }
}
