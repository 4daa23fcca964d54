/*
 * Gson-mapped permission and deletion flags for a video, held by UgcVideo under status; a flag
 * missing from the JSON reads as false.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class Status {
    @SerializedName("allow_download")
    public boolean allow_download;
    @SerializedName("allow_share")
    public boolean allow_share;
    @SerializedName("is_delete")
    public boolean is_delete;
    @SerializedName("allow_comment")
    public boolean allow_comment;
}
