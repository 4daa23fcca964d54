/*
 * Gson-mapped music metadata for a video, which UgcVideo reads from the music key.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MusicInfo {
    @SerializedName("music_id")
    public long music_id;
    @SerializedName("album")
    public String album;
    @SerializedName("title")
    public String title;
    @SerializedName("author")
    public String author;
    /**
     * The four cover fields share the UrlInfo shape, a uri plus a list of URLs, and any of them
     * stays null when its key is absent.
     */
    @SerializedName("cover_large")
    public UrlInfo cover_large;
    @SerializedName("cover_medium")
    public UrlInfo cover_medium;
    @SerializedName("cover_hd")
    public UrlInfo cover_hd;
    @SerializedName("cover_thumb")
    public UrlInfo cover_thumb;
}
