/*
 * Gson-mapped activity entry that UgcVideo fills from either the activity key or the party key.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

public class TiktokParty {
    @SerializedName("labels")
    public String labels;
    @SerializedName("name")
    public String name;
    @SerializedName("bonus")
    public int bonus;
    @SerializedName("activity_info")
    public String activityInfo;
    @SerializedName("forum_id")
    public long forumId;
    @SerializedName("concern_id")
    public long concernId;
    @SerializedName("rank")
    public int rank;
    /**
     * An int, not a boolean, so a missing key leaves 0 and callers compare the number themselves.
     */
    @SerializedName("show_on_list")
    public int showOnList;
    @SerializedName("open_url")
    public String openUrl;
}
