/*
 * Gson-mapped holder for a single url string.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UrlList {
    @SerializedName("url")
    public String url;
}
