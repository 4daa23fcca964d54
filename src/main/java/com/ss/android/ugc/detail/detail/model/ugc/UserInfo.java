/*
 * Gson-mapped author profile; UgcUser.transferSpipeUser copies user_id, name and avatar_url into a
 * SpipeUser and leaves the other fields unused there.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserInfo {
    @SerializedName("name")
    public String name;
    @SerializedName("verified_content")
    public String verified_content;
    @SerializedName("user_auth_info")
    public String user_auth_info;
    @SerializedName("schema")
    public String schema;
    /**
     * A missing user_id leaves 0, which is then passed to SpipeUser as is.
     */
    @SerializedName("user_id")
    public long user_id;
    @SerializedName("desc")
    public String desc;
    @SerializedName("user_verified")
    public String user_verified;
    @SerializedName("avatar_url")
    public String avatar_url;
}
