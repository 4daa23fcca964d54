/*
 * Holds one user's profile, counts and relationship flags, and passes them between Android
 * components through a Parcel. The no-argument constructor registers the instance with
 * CallbackCenter, so onCallback can update isBlocking and isFollowing when a state-change event
 * names this user's id. Parcel-built copies are not registered and do not get these updates.
 * writeToParcel and the Parcel constructor must use the same field order. toBaseUser and
 * toSpipeUser export subsets of the fields, as a BaseUser object or as a JSON string.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

import com.bytedance.common.utility.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.newmedia.BaseAppData;

import java.util.List;

import org.json.JSONObject;

public class User implements Parcelable, SSCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilds users through the Parcel constructor, so the users it creates never join
     * CallbackCenter.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public User createFromParcel(Parcel parcel) {
            // When PatchProxy reports a replacement for this method, the call goes to that
            // replacement and its result is returned without running the body below.
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42902, new Class[]{Parcel.class}, User.class)) {
                return (User) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42902, new Class[]{Parcel.class}, User.class);
            }
            return new User(parcel);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    public String mAvatarUrl;
    public String mDesc;
    public int mFollowerCount;
    public int mFollowingCount;
    public GenderType mGender;
    public long mId;
    @Deprecated
    public String mName;
    public String mMobile;
    public String mScreenName;
    public String mVerifiedContent;
    public boolean isBlocked;
    public boolean isBlocking;
    public boolean isFollowed;
    public boolean isFollowing;
    public boolean isFriend;
    public boolean isVerified;
    public List<UserIconStruct> mRoleIconList;

    /**
     * Registering here ties this instance to every later TYPE_USER_STATE_CHANGED event, which then
     * reaches onCallback.
     */
    public User() {
        CallbackCenter.addCallback(BaseAppData.TYPE_USER_STATE_CHANGED, this);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so moving a read or write on
     * either side shifts every later field. Each boolean is one byte, and any nonzero byte counts
     * as true.
     */
    public User(Parcel parcel) {
        this.mId = parcel.readLong();
        this.isFriend = parcel.readByte() != 0;
        this.isBlocked = parcel.readByte() != 0;
        this.isBlocking = parcel.readByte() != 0;
        this.isFollowing = parcel.readByte() != 0;
        this.isFollowed = parcel.readByte() != 0;
        this.isVerified = parcel.readByte() != 0;
        this.mAvatarUrl = parcel.readString();
        this.mDesc = parcel.readString();
        this.mScreenName = parcel.readString();
        this.mFollowingCount = parcel.readInt();
        this.mName = parcel.readString();
        this.mFollowerCount = parcel.readInt();
        this.mVerifiedContent = parcel.readString();
        this.mMobile = parcel.readString();
        // Pairs with writeTypedList below and builds each element with UserIconStruct.CREATOR.
        this.mRoleIconList = parcel.createTypedArrayList(UserIconStruct.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 42898, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 42898, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeLong(this.mId);
        // Booleans are written as a 1 or 0 byte, which the Parcel constructor turns back into true
        // or false.
        parcel.writeByte((byte) (this.isFriend ? 1 : 0));
        parcel.writeByte((byte) (this.isBlocked ? 1 : 0));
        parcel.writeByte((byte) (this.isBlocking ? 1 : 0));
        parcel.writeByte((byte) (this.isFollowing ? 1 : 0));
        parcel.writeByte((byte) (this.isFollowed ? 1 : 0));
        parcel.writeByte((byte) (this.isVerified ? 1 : 0));
        parcel.writeString(this.mAvatarUrl);
        parcel.writeString(this.mDesc);
        parcel.writeString(this.mScreenName);
        parcel.writeInt(this.mFollowingCount);
        parcel.writeString(this.mName);
        parcel.writeInt(this.mFollowerCount);
        parcel.writeString(this.mVerifiedContent);
        parcel.writeString(this.mMobile);
        parcel.writeTypedList(this.mRoleIconList);
    }

    @Override
    public Object onCallback(Object... args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, 42899, new Class[]{Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, 42899, new Class[]{Object[].class}, Object.class);
        }
        CallbackCenter.TYPE type = (CallbackCenter.TYPE) args[0];
        if (BaseAppData.TYPE_USER_STATE_CHANGED.equals(type)) {
            if (((Long) args[1]).longValue() != this.mId) {
                return null;
            }
            // key 1: blocking state, key 2: following state; negative means unchanged
            SparseArrayCompat states = (SparseArrayCompat) args[2];
            // A missing key reads as -1, so that flag stays as it was. For example, states {1: 0,
            // 2: 1} sets isBlocking to false and isFollowing to true, while {2: 0} only clears
            // isFollowing.
            int blockingState = ((Integer) states.get(1, -1)).intValue();
            if (blockingState >= 0) {
                this.isBlocking = blockingState > 0;
            }
            int followingState = ((Integer) states.get(2, -1)).intValue();
            if (followingState >= 0) {
                this.isFollowing = followingState > 0;
            }
        }
        return null;
    }

    /**
     * Carries only the id and the blocked, blocking, followed and following flags. Names, counts,
     * isFriend and isVerified are not copied to the BaseUser.
     */
    public BaseUser toBaseUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42900, new Class[0], BaseUser.class)) {
            return (BaseUser) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42900, new Class[0], BaseUser.class);
        }
        BaseUser baseUser = new BaseUser(this.mId);
        baseUser.setIsBlocked(this.isBlocked);
        baseUser.setIsBlocking(this.isBlocking);
        baseUser.setIsFollowed(this.isFollowed);
        baseUser.setIsFollowing(this.isFollowing);
        return baseUser;
    }

    public String toSpipeUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42901, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42901, new Class[0], String.class);
        }
        // Writes eight keys: the id, screen name, avatar URL, description and the four
        // relationship flags. JsonUtil then turns the object into the returned string.
        JSONObject json = new JSONObject();
        JsonUtils.optPut(json, "user_id", this.mId);
        JsonUtils.optPut(json, "screen_name", this.mScreenName);
        JsonUtils.optPut(json, "avatar_url", this.mAvatarUrl);
        JsonUtils.optPut(json, "description", this.mDesc);
        JsonUtils.optPut(json, "is_blocked", this.isBlocked);
        JsonUtils.optPut(json, "is_blocking", this.isBlocking);
        JsonUtils.optPut(json, "is_followed", this.isFollowed);
        JsonUtils.optPut(json, "is_following", this.isFollowing);
        return JsonUtil.toJsonString(json);
    }
}
