/*
 * Gson-mapped verb and noun pair that UgcVideo reads as publish_reason.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class Reason {
    @SerializedName("verb")
    public String verb;
    @SerializedName("noun")
    public String noun;
}
