package com.bytedance.bdp.appbase.service.protocol.media.entity;

/** What the media service reads of an image: its size in pixels, its path and its type. */
public final class MediaResult {
    public final int width;
    public final int height;
    public final String path;
    public String type;

    public MediaResult(int width, int height, String path, String type) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.type = type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
