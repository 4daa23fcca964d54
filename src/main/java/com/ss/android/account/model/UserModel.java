/*
 * Holds one user's profile as it arrives in JSON and lets it travel as an Android Parcelable.
 * parse fills an instance with Gson, matching JSON keys to fields by their @SerializedName names.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order, after the base
 * class's own, so the two must always change together. convertUserInfoModel builds a smaller
 * UserInfoModel for display from the name, the avatar and the auth_type held inside the
 * userAuthInfo JSON text. Several methods first ask PatchProxy whether a replacement is available
 * and, if so, return its result and skip their own body.
 */
package com.ss.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.adapter.LongJsonAdapter;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends BaseModel implements Parcelable {

    /**
     * Static hook handed to every PatchProxy check in this class, including those in the static
     * parse method; the class itself never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android uses this to rebuild instances from a Parcel; each one is built by the
     * UserModel(Parcel) constructor, which reads fields in writeToParcel's order.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserModel createFromParcel(Parcel source) {
            // When PatchProxy reports a replacement, its result is returned and the Parcel
            // constructor below is not reached.
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 32597, new Class[]{Parcel.class}, UserModel.class)) {
                return (UserModel) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 32597, new Class[]{Parcel.class}, UserModel.class);
            }
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            // The returned array holds only nulls; the Parcel machinery fills its slots.
            return new UserModel[size];
        }
    };

    /**
     * Only user_id goes through LongJsonAdapter; media_id, the other long, uses Gson's default
     * number handling.
     */
    @JsonAdapter(LongJsonAdapter.class)
    @SerializedName("user_id")
    private long userId;
    @SerializedName("media_id")
    private long mediaId;
    @SerializedName("name")
    private String userName;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * Kept as the raw int from JSON and exposed as a boolean through isBlocking and setBlocking.
     */
    @SerializedName("is_blocking")
    private int is_blocking;
    @SerializedName("followings_count")
    private int followingsCount;
    @SerializedName("followers_count")
    private int followersCount;
    @SerializedName("visit_count_recent")
    private int visitCountRecent;
    @SerializedName("screen_name")
    private String screenName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("user_type")
    private String userType;
    @SerializedName("user_verified")
    private String userVerified;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("punish_status")
    private String punishStatus;

    @SerializedName("user_auth_info")
    private String userAuthInfo;

    @SerializedName("area")
    private String area;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("industry")
    private String industry;

    @SerializedName("description")
    private String description;

    public long getUserId() {
        return userId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getFollowingsCount() {
        return followingsCount;
    }

    public void setFollowingsCount(int followingsCount) {
        this.followingsCount = followingsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getVisitCountRecent() {
        return visitCountRecent;
    }

    public void setVisitCountRecent(int visitCountRecent) {
        this.visitCountRecent = visitCountRecent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isBlocking() {
        // Any nonzero value counts as blocking. For example, a JSON value of 2 reads as true, and
        // setBlocking(true) then stores 1, not 2.
        return is_blocking != 0;
    }

    public void setBlocking(boolean blocking) {
        is_blocking = blocking ? 1 : 0;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public String getUserVerified() {
        return userVerified;
    }

    public void setUserVerified(String userVerified) {
        this.userVerified = userVerified;
    }

    public String getPunishStatus() {
        return punishStatus;
    }

    public void setPunishStatus(String punishStatus) {
        this.punishStatus = punishStatus;
    }

    public String getUserAuthInfo() {
        return userAuthInfo;
    }

    public void setUserAuthInfo(String userAuthInfo) {
        this.userAuthInfo = userAuthInfo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public static UserModel parse(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 32594, new Class[]{JSONObject.class}, UserModel.class)) {
            return (UserModel) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 32594, new Class[]{JSONObject.class}, UserModel.class);
        }
        Gson gson = new Gson();
        // Because UserModel is not generic, this TypeToken resolves to the plain UserModel type.
        Type userModelType = new TypeToken<UserModel>() {
        }.getType();
        return gson.fromJson(jsonObject.toString(), userModelType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 32595, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 32595, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The base class's fields come first and these fields follow. UserModel(Parcel) must read
        // them in exactly this order and with the same types, or every later field is read from
        // the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.userId);
        dest.writeLong(this.mediaId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.shareUrl);
        // The int is written as stored, so a value such as 2 survives parceling unchanged.
        dest.writeInt(this.is_blocking);
        dest.writeInt(this.followingsCount);
        dest.writeInt(this.followersCount);
        dest.writeInt(this.visitCountRecent);
        dest.writeString(this.screenName);
        dest.writeString(this.gender);
        dest.writeString(this.userType);
        dest.writeString(this.userVerified);
        dest.writeString(this.createTime);
        dest.writeString(this.punishStatus);
        dest.writeString(this.userAuthInfo);
        dest.writeString(this.area);
        dest.writeString(this.birthday);
        dest.writeString(this.industry);
        dest.writeString(this.description);
    }

    /**
     * Gson and direct callers start from here, with every number at 0 and every string null.
     */
    public UserModel() {
    }

    public UserModel(Parcel in) {
        // The base class must consume its own fields first so that the reads below line up with
        // writeToParcel.
        super(in);
        this.userId = in.readLong();
        this.mediaId = in.readLong();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.shareUrl = in.readString();
        this.is_blocking = in.readInt();
        this.followingsCount = in.readInt();
        this.followersCount = in.readInt();
        this.visitCountRecent = in.readInt();
        this.screenName = in.readString();
        this.gender = in.readString();
        this.userType = in.readString();
        this.userVerified = in.readString();
        this.createTime = in.readString();
        this.punishStatus = in.readString();
        this.userAuthInfo = in.readString();
        this.area = in.readString();
        this.birthday = in.readString();
        this.industry = in.readString();
        this.description = in.readString();
    }


    /**
     * Copies the avatar and name, and always turns verified info off. The verified view is shown
     * only when userAuthInfo parses as JSON and has a non-empty auth_type. For example,
     * {"auth_type":"1"} sets the auth type to "1" and makes the view visible, while {} or an empty
     * userAuthInfo hides it.
     */
    public UserInfoModel convertUserInfoModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32596, new Class[0], UserInfoModel.class)) {
            return (UserInfoModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32596, new Class[0], UserInfoModel.class);
        }
        UserInfoModel userInfoModel = new UserInfoModel();
        // Empty or null userAuthInfo skips parsing and hides the verified view.
        if (!StringUtils.isEmpty(userAuthInfo)) {
            try {
                JSONObject object = new JSONObject(userAuthInfo);
                // optString gives "" when the key is absent, and that falls into the hidden branch
                // below.
                String userAuthType = object.optString("auth_type");
                if (!StringUtils.isEmpty(userAuthType)) {
                    userInfoModel.setUserAuthType(userAuthType);
                    userInfoModel.setVerifiedViewVisible(true);
                } else {
                    userInfoModel.setVerifiedViewVisible(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            userInfoModel.setVerifiedViewVisible(false);
        }
        userInfoModel.setAvatarUrl(avatarUrl);
        userInfoModel.setName(userName);
        userInfoModel.setVerifiedInfoVisible(false);
        return userInfoModel;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled data holds no file descriptors.
        return 0;
    }
}
