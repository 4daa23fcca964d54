package com.ss.android.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another user as the app shows them: id, names, avatar, verification, and the relation to the
 * signed-in user (following, followed, blocking, blocked). mNewSource tells the server where a
 * follow came from.
 */
public class BaseUser {
    public final long mUserId;
    public String mScreenName;
    public String mName;
    public String mAvatarUrl;
    public String mDescription;
    public long mMediaId;
    public String mNewSource;
    public String mNewReason;
    public String mFailReason;
    public String mLastUpdate;
    public String mMobileHash;
    public long mMessageUserId;
    /** Why the user was suggested (the API's reason type), sent back with a follow. */
    public int mReasonType;
    public boolean mIsLoading;
    public UserAuthModel mUserAuthModel;
    public UserInfoModel mInfoModel;

    private boolean mIsFollowing;
    private boolean mIsFollowed;
    private boolean mIsBlocking;
    private boolean mIsBlocked;

    public BaseUser(long userId) {
        mUserId = userId;
    }

    public boolean isFollowing() {
        return mIsFollowing;
    }

    public void setIsFollowing(boolean following) {
        mIsFollowing = following;
    }

    public boolean isFollowed() {
        return mIsFollowed;
    }

    public void setIsFollowed(boolean followed) {
        mIsFollowed = followed;
    }

    public boolean isBlocking() {
        return mIsBlocking;
    }

    public void setIsBlocking(boolean blocking) {
        mIsBlocking = blocking;
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }

    public void setIsBlocked(boolean blocked) {
        mIsBlocked = blocked;
    }

    /** Either side blocks the other. */
    public boolean hasBlockRelation() {
        return mIsBlocking || mIsBlocked;
    }

    /** Takes is_followed from a follow answer's user; a missing user or key leaves it. */
    public void extractIsFollowed(JSONObject json) {
        if (json != null && json.has("is_followed")) {
            mIsFollowed = json.optBoolean("is_followed");
        }
    }

    public void extractIsFollowing(JSONObject json) {
        if (json != null && json.has("is_following")) {
            mIsFollowing = json.optBoolean("is_following");
        }
    }

    public void extractMediaId(JSONObject json) {
        if (json != null && json.has("media_id")) {
            mMediaId = json.optLong("media_id");
        }
    }

    /** Reads the fields the API gives for a user into this object. */
    protected void parse(JSONObject json) {
        mScreenName = json.optString("screen_name", null);
        mName = json.optString("name", null);
        mAvatarUrl = json.optString("avatar_url", null);
        mDescription = json.optString("description", null);
        mMediaId = json.optLong("media_id");
        mLastUpdate = json.optString("last_update", null);
        mMobileHash = json.optString("mobile_hash", null);
        mReasonType = json.optInt("reason_type");
        mIsFollowing = json.optBoolean("is_following");
        mIsFollowed = json.optBoolean("is_followed");
        mIsBlocking = json.optBoolean("is_blocking");
        mIsBlocked = json.optBoolean("is_blocked");
        mUserAuthModel = UserAuthModel.parse(json.optString("user_auth_info"));
        // what list rows show of the user (SocialUserBaseAdapter binds it)
        mInfoModel = new UserInfoModel();
        mInfoModel.setName(mScreenName != null ? mScreenName : mName);
        mInfoModel.setAvatarUrl(mAvatarUrl);
    }

    /** Reads the API's user fields (those parse reads) into this object; true when read. */
    public boolean extractFields(JSONObject json) {
        parse(json);
        return true;
    }

    /** Takes the fields that parse reads from another copy of the same user. */
    public void updateFields(BaseUser other) {
        mScreenName = other.mScreenName;
        mName = other.mName;
        mAvatarUrl = other.mAvatarUrl;
        mDescription = other.mDescription;
        mMediaId = other.mMediaId;
        mLastUpdate = other.mLastUpdate;
        mMobileHash = other.mMobileHash;
        mReasonType = other.mReasonType;
        mIsFollowing = other.mIsFollowing;
        mIsFollowed = other.mIsFollowed;
        mIsBlocking = other.mIsBlocking;
        mIsBlocked = other.mIsBlocked;
        mUserAuthModel = other.mUserAuthModel;
        mInfoModel = new UserInfoModel();
        mInfoModel.setName(mScreenName != null ? mScreenName : mName);
        mInfoModel.setAvatarUrl(mAvatarUrl);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user_id", mUserId);
        json.put("screen_name", mScreenName);
        json.put("name", mName);
        json.put("avatar_url", mAvatarUrl);
        json.put("description", mDescription);
        json.put("media_id", mMediaId);
        json.put("is_following", mIsFollowing);
        json.put("is_followed", mIsFollowed);
        json.put("is_blocking", mIsBlocking);
        json.put("is_blocked", mIsBlocked);
        if (mUserAuthModel != null) {
            json.put("user_auth_info", mUserAuthModel.toJson());
        }
        return json;
    }
}
