/*
 * Carries a question's description text and two image lists, and flattens them into a Parcel for
 * passing between components. writeToParcel writes the content string, then the large images, then
 * the thumbnails. The Parcel constructor reads them back in that same order through Image.CREATOR,
 * and CREATOR relies on that constructor.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.Image;

import java.util.List;

public class QuestionDesc implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String mContent;
    /**
     * The large and thumbnail lists are parceled separately, and nothing here keeps their sizes or
     * order matched.
     */
    public List<Image> mLargeImages;
    public List<Image> mThumbImages;

    public QuestionDesc() {
    }

    public QuestionDesc(Parcel in) {
        mContent = in.readString();
        // Large images must be read before thumbnails. Both lists have the same element type, so
        // swapping the order would raise no error but would exchange the two lists.
        mLargeImages = in.createTypedArrayList(Image.CREATOR);
        mThumbImages = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Creator<QuestionDesc> CREATOR = new Creator<QuestionDesc>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public QuestionDesc createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 58280, new Class[]{Parcel.class}, QuestionDesc.class)) {
                return (QuestionDesc) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 58280, new Class[]{Parcel.class}, QuestionDesc.class);
            }

            return new QuestionDesc(in);
        }

        @Override
        public QuestionDesc[] newArray(int size) {
            return new QuestionDesc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch is registered, PatchProxy handles the whole write and this method writes
        // none of the fields below.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58279, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58279, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }

        dest.writeString(mContent);
        dest.writeTypedList(mLargeImages);
        dest.writeTypedList(mThumbImages);
    }
}
