/*
 * Pairs an Image with a URL string named as its origin and carries both across a Parcel. One
 * constructor sets the pair directly, and the other reads it back from a Parcel in the order
 * writeToParcel writes it.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.Image;

public class CompressedImageInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Image mImage;
    public String mOriginUrl;

    public static final Creator<CompressedImageInfo> CREATOR = new Creator<CompressedImageInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CompressedImageInfo createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 58271, new Class[]{Parcel.class}, CompressedImageInfo.class)) {
                return (CompressedImageInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 58271, new Class[]{Parcel.class}, CompressedImageInfo.class);
            } else {
                return new CompressedImageInfo(source);
            }
        }

        @Override
        public CompressedImageInfo[] newArray(int size) {
            return new CompressedImageInfo[size];
        }
    };

    /**
     * Stores both references as given, with no null checks; either one can be null.
     */
    public CompressedImageInfo(Image image, String originUrl) {
        mImage = image;
        mOriginUrl = originUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the image first and the URL second; the Parcel constructor must keep this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58270, new Class[]{Parcel.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58270, new Class[]{Parcel.class, Integer.TYPE}, void.class);
            return;
        }
        dest.writeParcelable(mImage, flags);
        dest.writeString(mOriginUrl);
    }

    public CompressedImageInfo(Parcel in) {
        // The Image class loader lets readParcelable find Image's CREATOR; a null image written by
        // writeParcelable reads back as null.
        this.mImage = in.readParcelable(Image.class.getClassLoader());
        this.mOriginUrl = in.readString();
    }
}
