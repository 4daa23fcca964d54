/*
 * Gson-mapped author of a video, made of profile info, relation to the viewer and follower counts,
 * with helpers that build a SpipeUser and read the friend flag.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;

@Deprecated
public class UgcUser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("relation")
    public UserRelation relation;
    @SerializedName("info")
    public UserInfo info;
    @SerializedName("relation_count")
    public UserRelationCount relation_count;


    /**
     * Builds a SpipeUser from info, or returns null when info is absent; following is true only
     * when relation exists and is_following is above 0.
     */
    public SpipeUser transferSpipeUser() {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54111, new Class[0], SpipeUser.class)) {
            return (SpipeUser) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54111, new Class[0], SpipeUser.class);
        }

        SpipeUser user = null;
        if (info != null) {
            user = new SpipeUser(info.user_id);
            user.mScreenName = info.name;
            user.mAvatarUrl = info.avatar_url;
            user.setIsFollowing(relation != null && relation.is_following > 0 ? true : false);
        }
        return user;
    }

    /**
     * Returns 0 when relation is missing.
     */
    public int getIsFriend() {
        return relation != null ? relation.is_friend : 0;
    }
}
