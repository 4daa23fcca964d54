/*
 * Represents a user whose id is fixed at construction and whose name, avatar URL and introduction
 * can be set afterwards. It passes between components as four strings, written and read in the
 * same order, and CREATOR delegates to the Parcel constructor.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class User implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is final, so every constructor must assign it, and both constructors here do so
     * first.
     */
    public final String mUserId;
    public String mUserName;
    public String mAvatarUrl;
    public String mUserIntro;
    /**
     * This field is neither written by writeToParcel nor read back, so a User rebuilt from a
     * Parcel always has mIsVerify 0.
     */
    public int mIsVerify;

    public User(String userId) {
        mUserId = userId;
    }

    /**
     * Reads id, name, avatar URL and intro in writeToParcel's order. Each comes back null if it
     * was null when written.
     */
    public User(Parcel in) {
        mUserId = in.readString();
        mUserName = in.readString();
        mAvatarUrl = in.readString();
        mUserIntro = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public User createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 58284, new Class[]{Parcel.class}, User.class)) {
                return (User) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 58284, new Class[]{Parcel.class}, User.class);
            }

            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58283, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58283, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }

        dest.writeString(mUserId);
        dest.writeString(mUserName);
        dest.writeString(mAvatarUrl);
        dest.writeString(mUserIntro);
    }
}
