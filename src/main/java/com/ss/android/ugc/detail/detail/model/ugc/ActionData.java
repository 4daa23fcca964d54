/*
 * Gson-mapped holder for a video's interaction counters and the viewer's own flags, each field
 * bound to the JSON key in its SerializedName annotation.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

/**
 * UGC类型的数据model
 */
@Deprecated
public class ActionData {
    @SerializedName("read_count")
    public long read_count;//阅读数
    @SerializedName("play_count")
    public long play_count;//播放数
    @SerializedName("forward_count")
    public long forward_count;//转发
    @SerializedName("digg_count")
    public long digg_count;//点赞
    @SerializedName("bury_count")
    public long bury_count;//踩
    @SerializedName("comment_count")
    public long comment_count;//评论
    /**
     * The user_* fields are numbers, not booleans; a key absent from the JSON leaves the field at
     * 0.
     */
    @SerializedName("user_digg")
    public long user_digg;
    @SerializedName("user_bury")
    public long user_bury;
    @SerializedName("user_repin")
    public long user_repin;

}
