/*
 * Gson-mapped follower and following totals, held by UgcUser as relation_count.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserRelationCount {
    @SerializedName("followers_count")
    public int followers_count;
    @SerializedName("followings_count")
    public int followings_count;
}
