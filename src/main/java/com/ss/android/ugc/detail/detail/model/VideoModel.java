package com.ss.android.ugc.detail.detail.model;

import android.text.TextUtils;
import java.util.List;

/**
 * A short video's play data: its uri (the cache key), play and download urls, size, length and
 * cover.
 */
public class VideoModel {
    private String uri;
    private List<String> urlList;
    private List<String> downloadList;
    private int width;
    private int height;
    private double duration;
    private ImageModel coverModel;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public List<String> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(List<String> downloadList) {
        this.downloadList = downloadList;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public ImageModel getCoverModel() {
        return coverModel;
    }

    public void setCoverModel(ImageModel coverModel) {
        this.coverModel = coverModel;
    }

    /** A video is cached under its uri, so one without a uri is not cached. */
    public boolean isAllowCache() {
        return !TextUtils.isEmpty(uri);
    }
}
