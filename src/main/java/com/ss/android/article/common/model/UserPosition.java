/*
 * Holds a start, an end and a schema string, filled from JSON by Gson or read back from a Parcel.
 * The SerializedName annotations map the JSON keys "start", "end" and "schema" onto the fields.
 * writeToParcel writes start, end, then schema, and the Parcel constructor reads them in that same
 * order, so both sides must change together.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserPosition implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<UserPosition> CREATOR = new Parcelable.Creator<UserPosition>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserPosition createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42906, new Class[]{Parcel.class}, UserPosition.class)) {
                return (UserPosition) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42906, new Class[]{Parcel.class}, UserPosition.class);
            }
            return new UserPosition(parcel);
        }

        @Override
        public UserPosition[] newArray(int size) {
            return new UserPosition[size];
        }
    };
    /**
     * Gson matches this field by the key "end", so renaming the Java field does not change the
     * JSON it reads.
     */
    @SerializedName("end")
    public int mEnd;
    @SerializedName("schema")
    public String mSchema;
    @SerializedName("start")
    public int mStart;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42905, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42905, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order, start then end then schema, must match the Parcel constructor. Swapping the
        // two ints would still read back without error but would exchange the values.
        parcel.writeInt(this.mStart);
        parcel.writeInt(this.mEnd);
        parcel.writeString(this.mSchema);
    }

    /**
     * Leaves start and end at 0 and the schema at null until Gson or the caller fills them.
     */
    public UserPosition() {
    }

    public UserPosition(Parcel parcel) {
        this.mStart = parcel.readInt();
        this.mEnd = parcel.readInt();
        this.mSchema = parcel.readString();
    }
}
