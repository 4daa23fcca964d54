/*
 * Gson-mapped wrapper that UgcVideoModel carries as log_pb, holding one string.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class LogPb {
    @SerializedName("impr_id")
    public String impr_id;
}
