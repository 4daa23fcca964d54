/*
 * Gson-mapped uri plus a URL list; url_list stays null when its key is absent.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class UrlInfo {
    @SerializedName("uri")
    public String uri;

    @SerializedName("url_list")
    public List<String> url_list;
}
