package com.ss.android.article.base.feature.user.detail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's profile as the profile API sends it (read with Gson): who it is, how the viewer relates
 * to them (following, followed, blocking), counts, badges and the tabs of the page.
 */
public class ProfileInfoModel {
    @SerializedName("user_id")
    private long userId;
    @SerializedName("current_user_id")
    private long currentUserId;
    @SerializedName("media_id")
    private long mediaId;
    @SerializedName("ugc_publish_media_id")
    private long ugcPublishMediaId;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("big_avatar_url")
    private String bigAvatarUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("gender")
    private int gender;
    @SerializedName("area")
    private String area;
    @SerializedName("industry")
    private String industry;
    @SerializedName("is_following")
    private boolean isFollowing;
    @SerializedName("is_followed")
    private boolean isFollowed;
    @SerializedName("is_blocking")
    private int isBlocking;
    @SerializedName("is_blocked")
    private int isBlocked;
    @SerializedName("followers_count")
    private int followersCount;
    @SerializedName("followings_count")
    private int followingsCount;
    @SerializedName("user_auth_info")
    private String userAuthInfo;
    @SerializedName("apply_auth_url")
    private String applyAuthUrl;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("show_private_letter")
    private int showPrivateLetter;
    @SerializedName("star_chart")
    private StarChart starChart;
    @SerializedName("ugc_user_medal")
    private List<Object> ugcUserMedal;
    @SerializedName("top_tab")
    private List<TopTab> topTab;
    @SerializedName("bottom_tab")
    private List<BottomTab> bottomTab;

    /** The user's star rating (0 to 100) and the page that explains it. */
    public static class StarChart {
        @SerializedName("rate")
        private long rate;
        @SerializedName("url")
        private String url;

        public long getRate() {
            return rate;
        }

        public String getUrl() {
            return url;
        }
    }

    public long getUserId() {
        return userId;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getUgcPublishMediaId() {
        return ugcPublishMediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBigAvatarUrl() {
        return bigAvatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getGender() {
        return gender;
    }

    public String getArea() {
        return area;
    }

    public String getIndustry() {
        return industry;
    }

    public boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public int getIsBlocking() {
        return isBlocking;
    }

    public void setIsBlocking(int blocking) {
        isBlocking = blocking;
    }

    public int getIsBlocked() {
        return isBlocked;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int count) {
        followersCount = count;
    }

    public int getFollowingsCount() {
        return followingsCount;
    }

    public void setFollowingsCount(int count) {
        followingsCount = count;
    }

    public String getUserAuthInfo() {
        return userAuthInfo;
    }

    public String getApplyAuthUrl() {
        return applyAuthUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShowPrivateLetter() {
        return showPrivateLetter;
    }

    public StarChart getStarChart() {
        return starChart;
    }

    public List<Object> getUgcUserMedal() {
        return ugcUserMedal;
    }

    public List<TopTab> getTopTab() {
        return topTab;
    }

    public List<BottomTab> getBottomTab() {
        return bottomTab;
    }
}
