/*
 * Records which actions a user may take on answers: delete, comment and digg. Gson fills it from
 * JSON through the SerializedName keys, and it passes between components as a Parcel. Each flag
 * travels as one byte, 1 for true and 0 for false, in the order delete, comment, digg, and the
 * Parcel constructor reads them back in that order.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserPrivilege implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson matches the JSON key named here to the field. Renaming the field keeps parsing intact,
     * but changing the key stops the value from being read.
     */
    @SerializedName("can_delete_answer")
    public boolean isCanDeleteAnswer;
    @SerializedName("can_comment_answer")
    public boolean isCanCommentAnswer;
    @SerializedName("can_digg_answer")
    public boolean isCanDiggAnswer;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58285, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58285, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }

        dest.writeByte(isCanDeleteAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(isCanCommentAnswer?(byte) 1 : (byte) 0);
        dest.writeByte(isCanDiggAnswer?(byte) 1 : (byte) 0);
    }

    public static final Creator<UserPrivilege> CREATOR = new Creator<UserPrivilege>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public UserPrivilege createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 58286, new Class[]{Parcel.class}, UserPrivilege.class)) {
                return (UserPrivilege) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 58286, new Class[]{Parcel.class}, UserPrivilege.class);
            }

            return new UserPrivilege(in);
        }

        @Override
        public UserPrivilege[] newArray(int size) {
            return new UserPrivilege[size];
        }
    };

    /**
     * This constructor leaves all three flags false, which is the value Gson leaves in place when
     * a key is absent from the JSON.
     */
    public UserPrivilege() {
    }

    public UserPrivilege(Parcel in) {
        // Any non-zero byte counts as true, so only the value 0 yields false.
        isCanDeleteAnswer = in.readByte() != 0;
        isCanCommentAnswer = in.readByte() != 0;
        isCanDiggAnswer = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
