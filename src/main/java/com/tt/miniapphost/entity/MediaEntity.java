package com.tt.miniapphost.entity;

/**
 * One image or video from the device's media store, as the media picker lists and returns it.
 */
public class MediaEntity {
    public final String path;
    public final String name;
    public final long dateTaken;
    public final int mimeType;
    public final long size;
    public final int id;
    public final String folderName;
    public long duration;
    public int type;

    public MediaEntity(String path, String name, long dateTaken, int mimeType, long size, int id, String folderName) {
        this.path = path;
        this.name = name;
        this.dateTaken = dateTaken;
        this.mimeType = mimeType;
        this.size = size;
        this.id = id;
        this.folderName = folderName;
    }
}
