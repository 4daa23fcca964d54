/*
 * Carries the five strings of a share (title, content, image URL, share URL and source) so they
 * can be passed in an Android Parcel. writeToParcel writes the strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two lists
 * must therefore change together.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareData implements Parcelable {
    public static final Parcelable.Creator<ShareData> CREATOR = new Parcelable.Creator<ShareData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShareData createFromParcel(Parcel parcel) {
            // When PatchProxy reports a replacement for this method, its result is returned and
            // the plain constructor call below is skipped.
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42891, new Class[]{Parcel.class}, ShareData.class)) {
                return (ShareData) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42891, new Class[]{Parcel.class}, ShareData.class);
            }
            return new ShareData(parcel);
        }

        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mContent;
    public String mImageUrl;
    public String mShareSource;
    public String mShareUrl;
    public String mTitle;

    public int describeContents() {
        return 0;
    }

    public ShareData() {
    }

    /**
     * Reads in the order writeToParcel writes: title, content, image URL, share URL, source.
     * Swapping two reads would put one string into the other's field.
     */
    public ShareData(Parcel parcel) {
        this.mTitle = parcel.readString();
        this.mContent = parcel.readString();
        this.mImageUrl = parcel.readString();
        this.mShareUrl = parcel.readString();
        this.mShareSource = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 42890, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 42890, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.mTitle);
        parcel.writeString(this.mContent);
        parcel.writeString(this.mImageUrl);
        parcel.writeString(this.mShareUrl);
        parcel.writeString(this.mShareSource);
    }
}
