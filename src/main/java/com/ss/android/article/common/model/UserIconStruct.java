/*
 * Pairs an icon Image with an action URL, and is the element type of User.mRoleIconList. It is
 * Parcelable so that User can write the list with writeTypedList and read it back through CREATOR.
 * writeToParcel writes the icon first and then the URL, and the Parcel constructor reads them back
 * in that same order. The only constructor takes a Parcel.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.Image;

public class UserIconStruct implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<UserIconStruct> CREATOR = new Parcelable.Creator<UserIconStruct>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserIconStruct createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42904, new Class[]{Parcel.class}, UserIconStruct.class)) {
                return (UserIconStruct) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42904, new Class[]{Parcel.class}, UserIconStruct.class);
            }
            return new UserIconStruct(parcel);
        }

        @Override
        public UserIconStruct[] newArray(int size) {
            return new UserIconStruct[size];
        }
    };
    public String action_url;
    public Image icon_url;

    public UserIconStruct(Parcel parcel) {
        // Passes Image's class loader so that the nested Image class can be found when it is read
        // back. This read must stay first to match writeParcelable below.
        this.icon_url = (Image) parcel.readParcelable(Image.class.getClassLoader());
        this.action_url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42903, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42903, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The flags are passed on to the nested Image, so it is written with the same flags as
        // this struct.
        parcel.writeParcelable(this.icon_url, flags);
        parcel.writeString(this.action_url);
    }
}
