/*
 * Carries the outcome of an API callback across an Android Parcel: a success flag, a cancel flag
 * and an optional failure message. It then turns that outcome into an ApiResult for a given
 * callback id. writeToParcel writes the two flags as bytes and then the message, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. buildResult runs on
 * the receiving side and maps the flags to a cancel, ok or fail result. Each method that checks
 * changeQuickRedirect hands the call to PatchProxy when a patch is present, and runs its own body
 * otherwise.
 */
package com.bytedance.bdp.appbase.cpapi.contextservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiParcelableCallbackData implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean success;
    private final boolean cancel;
    /**
     * Left non-final so setFailMsg can fill it in after construction; it stays null when the
     * two-flag constructor is used and nothing sets it.
     */
    private String failMsg;

    public ApiParcelableCallbackData(Parcel parcel) {
        this.success = parcel.readByte() != 0;
        this.cancel = parcel.readByte() != 0;
        this.failMsg = parcel.readString();
    }

    /**
     * Leaves failMsg null, so a failure message must come through setFailMsg before buildResult or
     * writeToParcel if the fail result should carry one.
     */
    public ApiParcelableCallbackData(boolean success, boolean cancel) {
        this.success = success;
        this.cancel = cancel;
    }

    // Cancel is checked before success; anything else is reported as a failure with the stored message.
    public ApiResult buildResult(String callbackId) {
        if (PatchProxy.isSupport(new Object[] { callbackId }, this, changeQuickRedirect, false, 2009, new Class[] { String.class }, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[] { callbackId }, this, changeQuickRedirect, false, 2009, new Class[] { String.class }, ApiResult.class);
        }
        if (this.cancel) {
            return ApiResult.ErrorCodes.ErrorBuilder.createCancel(callbackId).build();
        }

        if (this.success) {
            return ApiResult.ErrorCodes.ErrorBuilder.createOk(callbackId).build();
        }

        // A null message becomes an empty string: for example success=false and cancel=false with
        // no setFailMsg call gives a fail result whose message is empty.
        String failMsg = this.failMsg;
        if (failMsg == null) {
            failMsg = "";
        }
    
        return ApiResult.ErrorCodes.ErrorBuilder.createFail(callbackId, failMsg, 0).build();
    }

    public final void setFailMsg(String str) {
        this.failMsg = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2010, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2010, new Class[0], String.class);
        }
        return "{ success: " + this.success + ", cancel: " + this.cancel + ", failMsg: " + this.failMsg + " }";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags) }, this, changeQuickRedirect, false, 2008, new Class[] { Parcel.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags) }, this, changeQuickRedirect, false, 2008, new Class[] { Parcel.class, int.class }, void.class);
            return;
        }
        // The write order must match the Parcel constructor (success, cancel, failMsg); changing
        // one side alone makes the reader take the wrong bytes for each field.
        parcel.writeByte((byte)(this.success ? 1 : 0));
        parcel.writeByte((byte)(this.cancel ? 1 : 0));
        parcel.writeString(this.failMsg);
    }

    /**
     * Android uses this creator to rebuild instances when unparcelling; createFromParcel delegates
     * to the Parcel constructor, and newArray returns an empty typed array of the given size.
     */
    public static final Parcelable.Creator<ApiParcelableCallbackData> CREATOR;

    static {
        CREATOR = new Parcelable.Creator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 2011, new Class[]{Parcel.class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 2011, new Class[]{Parcel.class}, Object.class);
                }
                return new ApiParcelableCallbackData(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return new ApiParcelableCallbackData[size];
            }
        };
    }
}
