package com.ss.android.model;

import org.json.JSONObject;

/**
 * An item the user can act on (digg, bury, repin, like, dislike, comment), with its counts and the
 * user's own states. Article and the other feed models extend it.
 */
public class SpipeItem extends ItemIdInfo {
    public final ItemType mItemType;

    public String mTag;
    public int mLevel;
    public long mBehotTime;
    public String mShareUrl;

    public int mDiggCount;
    public int mBuryCount;
    public int mRepinCount;
    public int mCommentCount;
    public int mLikeCount;

    public boolean mUserDigg;
    public boolean mUserBury;
    public boolean mUserRepin;
    public boolean mUserLike;
    public boolean mUserDislike;
    public long mUserRepinTime;
    public boolean mBanComment;
    public boolean mDeleted;

    public long mReadTimestamp;
    public long mImpressionTimestamp;
    public long mStatsTimestamp;

    public String getTag() {
        return mTag;
    }

    /** An item with no id of its own: it can't share an entry of the item-key map with others. */
    public boolean isPhony() {
        return mGroupId <= 0 && mItemId <= 0;
    }

    public SpipeItem(ItemType itemType, long groupId) {
        super(groupId);
        this.mItemType = itemType;
    }

    public SpipeItem(ItemType itemType, long groupId, long itemId, int aggrType) {
        super(groupId, itemId, aggrType);
        this.mItemType = itemType;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /**
     * Same key form as ItemIdInfo.getItemKey: the item id when there is one, else the group id.
     */
    public static String buildItemKey(long groupId, long itemId) {
        return itemId > 0 ? "i_" + itemId : "g_" + groupId;
    }

    /**
     * Reads the counts and user states that the server sends with every item. A key that is
     * absent keeps the field's current value.
     */
    public void extractFields(JSONObject data) {
        if (data == null) {
            return;
        }
        if (data.has("tag")) {
            this.mTag = data.optString("tag");
        }
        if (data.has("level")) {
            this.mLevel = data.optInt("level");
        }
        if (data.has("behot_time")) {
            this.mBehotTime = data.optLong("behot_time");
        }
        if (data.has("share_url")) {
            this.mShareUrl = data.optString("share_url");
        }
        if (data.has("digg_count")) {
            this.mDiggCount = data.optInt("digg_count");
        }
        if (data.has("bury_count")) {
            this.mBuryCount = data.optInt("bury_count");
        }
        if (data.has("repin_count")) {
            this.mRepinCount = data.optInt("repin_count");
        }
        if (data.has("comment_count")) {
            this.mCommentCount = data.optInt("comment_count");
        }
        if (data.has("user_digg")) {
            this.mUserDigg = data.optInt("user_digg") > 0;
        }
        if (data.has("user_bury")) {
            this.mUserBury = data.optInt("user_bury") > 0;
        }
        if (data.has("user_repin")) {
            this.mUserRepin = data.optInt("user_repin") > 0;
        }
        if (data.has("user_repin_time")) {
            this.mUserRepinTime = data.optLong("user_repin_time");
        }
        if (data.has("ban_comment")) {
            this.mBanComment = data.optInt("ban_comment") > 0;
        }
    }

    /**
     * Takes the counts and user states of another copy of the same item.
     */
    public void updateBasicField(SpipeItem other) {
        if (other == null || other == this) {
            return;
        }
        this.mTag = other.mTag;
        this.mLevel = other.mLevel;
        this.mBehotTime = other.mBehotTime;
        this.mShareUrl = other.mShareUrl;
        this.mDiggCount = other.mDiggCount;
        this.mBuryCount = other.mBuryCount;
        this.mRepinCount = other.mRepinCount;
        this.mCommentCount = other.mCommentCount;
        this.mLikeCount = other.mLikeCount;
        this.mUserDigg = other.mUserDigg;
        this.mUserBury = other.mUserBury;
        this.mUserRepin = other.mUserRepin;
        this.mUserLike = other.mUserLike;
        this.mUserRepinTime = other.mUserRepinTime;
        this.mStatsTimestamp = other.mStatsTimestamp;
    }

    /**
     * A vote or like change told to the other holders of the same item. A field left at -1 was
     * not changed and is not applied.
     */
    public static class UserActionState {
        public int userDigg = -1;
        public int diggCount = -1;
        public int userBury = -1;
        public int buryCount = -1;
        public int userLike = -1;
        public int likeCount = -1;

        public void applyNewStateToSpipeItem(SpipeItem item) {
            if (item == null) {
                return;
            }
            if (userDigg >= 0) {
                item.mUserDigg = userDigg > 0;
            }
            if (diggCount >= 0) {
                item.mDiggCount = diggCount;
            }
            if (userBury >= 0) {
                item.mUserBury = userBury > 0;
            }
            if (buryCount >= 0) {
                item.mBuryCount = buryCount;
            }
            if (userLike >= 0) {
                item.mUserLike = userLike > 0;
            }
            if (likeCount >= 0) {
                item.mLikeCount = likeCount;
            }
        }
    }
}
