/*
 * Holds a user's profile fields (avatar URL, name, description, gender as an int, birthday and
 * location) and carries them across an Android Parcel. writeToParcel writes the six fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * change together. CREATOR rebuilds instances through that constructor.
 */
package com.ss.android.article.base.feature.user.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用户账户信息实体类
 */
public class AccountResult implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountResult() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch would shift values into the
     * wrong fields.
     */
    public AccountResult(Parcel in) {
        avatarUrl = in.readString();
        userName = in.readString();
        description = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        location = in.readString();
    }

    /**
     * 用户头像URL
     */
    public String avatarUrl;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 用户描述
     */
    public String description;
    /**
     * 用户性别
     */
    public int gender;
    /**
     * 出生日期
     */
    public String birthday;
    /**
     * 所在地
     */
    public String location;

    public static final Creator<AccountResult> CREATOR = new Creator<AccountResult>() {
        @Override
        public AccountResult createFromParcel(Parcel in) {
            // When a patch is registered for this method, its dispatched result is returned and no
            // parcel reading happens here.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 40392, new Class[]{Parcel.class}, AccountResult.class)) {
                return (AccountResult) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 40392, new Class[]{Parcel.class}, AccountResult.class);
            }
            return new AccountResult(in);
        }

        @Override
        public AccountResult[] newArray(int size) {
            return new AccountResult[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A registered patch takes over the whole write; the return skips the default field
        // writes.
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 40391, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 40391, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }
        dest.writeString(avatarUrl);
        dest.writeString(userName);
        dest.writeString(description);
        // Gender is the only int and sits fourth, matching readInt in the constructor.
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(location);
    }
}
