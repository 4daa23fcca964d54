/*
 * Holds a role name and an optional display type, and sends them through a Parcel. The name is
 * written first, then the display type as an int. A null display type is written as -1; otherwise
 * its position in the UserRoleDisplayType enum is written. The Parcel constructor reverses this,
 * so both sides depend on the same enum order.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserRole implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<UserRole> CREATOR = new Parcelable.Creator<UserRole>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserRole createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42908, new Class[]{Parcel.class}, UserRole.class)) {
                return (UserRole) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42908, new Class[]{Parcel.class}, UserRole.class);
            }
            return new UserRole(parcel);
        }

        @Override
        public UserRole[] newArray(int size) {
            return new UserRole[size];
        }
    };
    public UserRoleDisplayType mDisplayType;
    public String mRoleName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42907, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42907, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.mRoleName);
        // For example, a constant at position 2 is written as 2 and read back as values()[2].
        // Reordering the enum constants would map that number to a different constant.
        parcel.writeInt(this.mDisplayType == null ? -1 : this.mDisplayType.ordinal());
    }

    public UserRole() {
    }

    public UserRole(Parcel parcel) {
        this.mRoleName = parcel.readString();
        int readInt = parcel.readInt();
        // Turns the -1 marker back into null; any other value indexes values() directly.
        this.mDisplayType = readInt == -1 ? null : UserRoleDisplayType.values()[readInt];
    }
}
