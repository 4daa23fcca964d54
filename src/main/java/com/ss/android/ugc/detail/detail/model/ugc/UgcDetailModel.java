package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;

/**
 * A short video's detail, as the detail request answers it.
 */
public class UgcDetailModel {
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public UGCVideoEntity.UGCVideo data;
}
