/*
 * Carries an answer's summary text and two image lists, large and thumbnail, across a Parcel.
 * Answer reads the lists through getThumbImageList, hasThumbImage and getLargeImageList, and
 * treats a null abstract as having no images.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.Image;

import java.util.List;

public class AnswerAbstract implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mContent;
    public List<Image> mLargeImageList;
    public List<Image> mThumbImageList;

    public static final Creator<AnswerAbstract> CREATOR = new Creator<AnswerAbstract>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AnswerAbstract createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 58267, new Class[]{Parcel.class}, AnswerAbstract.class)) {
                return (AnswerAbstract) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 58267, new Class[]{Parcel.class}, AnswerAbstract.class);
            } else {
                return new AnswerAbstract(source);
            }
        }

        @Override
        public AnswerAbstract[] newArray(int size) {
            return new AnswerAbstract[size];
        }
    };

    public AnswerAbstract() {
    }

    /**
     * Writes content, large list, thumbnail list in that order, which the Parcel constructor reads
     * back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58266, new Class[]{Parcel.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58266, new Class[]{Parcel.class, Integer.TYPE}, void.class);
            return;
        }
        dest.writeString(mContent);
        // Parcel writes a null list as a count of -1, and createTypedArrayList then returns null,
        // so a null list comes back null rather than empty.
        dest.writeTypedList(mLargeImageList);
        dest.writeTypedList(mThumbImageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AnswerAbstract(Parcel in) {
        this.mContent = in.readString();
        // Each element is rebuilt through Image.CREATOR, so the lists hold new Image objects, not
        // the ones written.
        this.mLargeImageList = in.createTypedArrayList(Image.CREATOR);
        this.mThumbImageList = in.createTypedArrayList(Image.CREATOR);
    }
}
