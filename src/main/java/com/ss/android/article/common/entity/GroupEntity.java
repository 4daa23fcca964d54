package com.ss.android.article.common.entity;

/** An article or video as the server sends it (read with Gson); media_type 1 article, 2 video. */
public class GroupEntity {
    public long group_id;
    public String title;
    public String thumb_url;
    public String open_url;
    public int media_type;
}
