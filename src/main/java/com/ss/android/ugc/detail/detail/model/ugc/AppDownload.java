/*
 * Gson-mapped pair of a text string and an integer flag read from JSON.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class AppDownload {
    @SerializedName("text")
    public String text;
    @SerializedName("flag")
    public int flag;
}
