/*
 * Carries the result of deleting a question (error code, error tip and question id) and implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the same three fields in the same order, the int first and then the two
 * strings, because a Parcel is read back strictly in the order it was written.
 */
package com.ss.android.wenda.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WDQuestionDeleteResponse implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int mErrNo;
    public String mErrTips;
    public String mQid;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * swap the two strings or misread the int.
     */
    public WDQuestionDeleteResponse(Parcel in) {
        mErrNo = in.readInt();
        mErrTips = in.readString();
        mQid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a patch redirect supports this method, PatchProxy performs the write and the fields
        // below are not written here.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58305, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58305, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }
        dest.writeInt(mErrNo);
        dest.writeString(mErrTips);
        dest.writeString(mQid);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<WDQuestionDeleteResponse> CREATOR = new Creator<WDQuestionDeleteResponse>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WDQuestionDeleteResponse createFromParcel(Parcel parcel) {
            // A supporting patch redirect returns its own instance; otherwise the Parcel
            // constructor reads the fields.
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 58306, new Class[]{Parcel.class}, WDQuestionDeleteResponse.class)) {
                return (WDQuestionDeleteResponse) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 58306, new Class[]{Parcel.class}, WDQuestionDeleteResponse.class);
            }
            return new WDQuestionDeleteResponse(parcel);
        }

        @Override
        public WDQuestionDeleteResponse[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as the Creator
            // contract requires.
            return new WDQuestionDeleteResponse[size];
        }
    };
}
