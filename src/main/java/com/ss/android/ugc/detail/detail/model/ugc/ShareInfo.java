/*
 * Gson-mapped share strings for a video, which UgcVideo reads from the share key; each field stays
 * null when its key is missing from the JSON.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ShareInfo {
    @SerializedName("share_desc")
    public String share_desc;
    @SerializedName("share_url")
    public String share_url;
    @SerializedName("share_weibo_desc")
    public String share_weibo_desc;
    @SerializedName("share_title")
    public String share_title;
}
