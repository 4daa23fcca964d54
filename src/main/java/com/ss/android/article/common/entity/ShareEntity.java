package com.ss.android.article.common.entity;

/** What a share carries, as the server sends it. */
public class ShareEntity {
    public String title;
    public String content;
    public String image_url;
    public String share_url;
}
