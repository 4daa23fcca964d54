package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;

import java.util.List;

/**
 * A page of a user's short videos, as the profile video list answers it.
 */
public class ProfileVideoModel {
    @SerializedName("message")
    public String message;
    @SerializedName("has_more")
    public boolean has_more;
    @SerializedName("data")
    public List<CellData> data;

    public static class CellData {
        @SerializedName("raw_data")
        public UGCVideoEntity.UGCVideo raw_data;
    }
}
