/*
 * Gson-mapped relation flags stored as ints; UgcUser treats an is_following above 0 as following
 * and returns is_friend unchanged.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserRelation {
    @SerializedName("is_following")
    public int is_following;
    @SerializedName("is_friend")
    public int is_friend;
    @SerializedName("is_followed")
    public int is_followed;
}
