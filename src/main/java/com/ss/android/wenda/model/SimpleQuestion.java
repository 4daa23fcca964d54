/*
 * Holds a question in reduced form (id, title, a schema string and an answer count) and parcels it
 * as three strings followed by one int. CREATOR rebuilds it through the Parcel constructor, which
 * reads in the same order. A new field must therefore be added at the same position on both sides.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleQuestion implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String mQid;
    public String mTitle;
    public String mSchema;
    public int mAnswerNum;

    public SimpleQuestion() {
    }

    /**
     * The order matches writeToParcel: mQid, mTitle, mSchema, then mAnswerNum. Reading the three
     * strings in another order would swap their values without any error.
     */
    public SimpleQuestion(Parcel in) {
        mQid = in.readString();
        mTitle = in.readString();
        mSchema = in.readString();
        mAnswerNum = in.readInt();
    }

    public static final Creator<SimpleQuestion> CREATOR = new Creator<SimpleQuestion>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public SimpleQuestion createFromParcel(Parcel in) {
            // A registered patch replaces the construction entirely; otherwise a new instance is
            // built from the parcel.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 58282, new Class[]{Parcel.class}, SimpleQuestion.class)) {
                return (SimpleQuestion) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 58282, new Class[]{Parcel.class}, SimpleQuestion.class);
            }

            return new SimpleQuestion(in);
        }

        @Override
        public SimpleQuestion[] newArray(int size) {
            return new SimpleQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58281, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58281, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }

        dest.writeString(mQid);
        dest.writeString(mTitle);
        dest.writeString(mSchema);
        dest.writeInt(mAnswerNum);
    }
}
