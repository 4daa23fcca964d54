/*
 * Parcel-backed carrier of an API callback outcome: success and cancel flags plus an optional
 * failure message. Instances are only created from a Parcel, through CREATOR. writeToParcel writes
 * the same three values in the order the constructor reads them, so an instance survives a round
 * trip through a Parcel. Each patchable method first asks PatchProxy whether a patch in
 * changeQuickRedirect should handle the call.
 */
package com.bytedance.bdp.appbase.service.protocol.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiParcelableCallbackData implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean success;
    private final boolean cancel;
    private String failMsg;

    /**
     * Reads the success byte, then the cancel byte, then failMsg; any nonzero byte counts as true,
     * and failMsg comes back null if null was written.
     */
    public ApiParcelableCallbackData(Parcel parcel) {
        this.success = parcel.readByte() != 0;
        this.cancel = parcel.readByte() != 0;
        this.failMsg = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2070, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2070, new Class[0], String.class);
        }
        return "{ success: " + success + ", cancel: " + cancel + ", failMsg: " + failMsg + " }";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 2069, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 2069, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The booleans are written as 1 or 0 bytes, in the exact order the Parcel constructor
            // reads them back.
            parcel.writeByte((byte) (this.success ? 1 : 0));
            parcel.writeByte((byte) (this.cancel ? 1 : 0));
            parcel.writeString(this.failMsg);
        }
    }

    public static final Creator<ApiParcelableCallbackData> CREATOR = new Creator<ApiParcelableCallbackData>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ApiParcelableCallbackData createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 2071, new Class[]{Parcel.class}, Object.class)) {
                return (ApiParcelableCallbackData) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 2071, new Class[]{Parcel.class}, Object.class);
            }
            return new ApiParcelableCallbackData(parcel);
        }

        @Override
        public ApiParcelableCallbackData[] newArray(int size) {
            return new ApiParcelableCallbackData[size];
        }
    };
}
