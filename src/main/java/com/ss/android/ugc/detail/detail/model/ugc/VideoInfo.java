/*
 * Gson-mapped video media: size, duration, covers, and play and download addresses, with each
 * address a UrlInfo.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class VideoInfo {
    @SerializedName("origin_cover")
    public UrlInfo origin_cover;
    @SerializedName("width")
    public int width;
    @SerializedName("duration")
    public double duration;
    @SerializedName("height")
    public int height;
    /**
     * The JSON key is capitalized like the field name, so a lowercase ratio key would not bind.
     */
    @SerializedName("Ratio")
    public String Ratio;
    @SerializedName("play_addr")
    public UrlInfo play_addr;
    @SerializedName("download_addr")
    public UrlInfo download_addr;
    @SerializedName("video_id")
    public String video_id;
}
