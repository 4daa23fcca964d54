package com.bytedance.sdk.dp.proguard.model;

/**
 * One image of a news item: its url, uri and size.
 */
public class ImageInfo2 {
    private String url;
    private String uri;
    private int width;
    private int height;

    public ImageInfo2(String url, String uri, int width, int height) {
        this.url = url;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
