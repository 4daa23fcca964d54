package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An image of a short video (cover, avatar) with its candidate urls.
 */
public class ImageUrl {
    @SerializedName("uri")
    public String uri;
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("url_list")
    public List<UrlList> url_list;
    @SerializedName("image_type")
    public int image_type;
}
