package com.bytedance.bdp.appbase.service.protocol.media.entity;

/** A picture or video the user chose, as the media service hands it to the choosing API. */
public final class BdpMediaEntity {
    public final String path;
    public final String name;
    public final int mimeType;
    public final long dateTaken;
    public final long size;
    public final long duration;
    public final int type;

    public BdpMediaEntity(String path, String name, int mimeType, long dateTaken, long size, long duration, int type) {
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
        this.dateTaken = dateTaken;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }
}
