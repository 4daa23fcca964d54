/*
 * Holds a response's error code and tip text, which Gson fills from the err_no and err_tips keys,
 * and exposes them through the ApiResponse getters. Instances can cross a Parcel, where
 * writeToParcel and the Parcel constructor must keep the same field order, and can also go through
 * Java serialization.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.ApiResponse;

import java.io.Serializable;

public class ActionResponse implements Parcelable, ApiResponse, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serial id keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3421113862435896477L;
    @SerializedName("err_no")
    public int mErrorCode;
    @SerializedName("err_tips")
    public String mErrorTips;
	@Override
    public int getErrorCode() {
        return mErrorCode;
    }
	@Override
    public String getErrorTips() {
	    return mErrorTips;
	}
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // If PatchProxy claims this call, it handles the write and the fields below are not
        // written.
        if (PatchProxy.isSupport(new Object[] { dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 42850, new Class[] { Parcel.class, Integer.TYPE}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[] { dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 42850, new Class[] { Parcel.class, Integer.TYPE}, Void.TYPE);
             return;
        }
        // The order here, int then string, must mirror the reads in the Parcel constructor.
        dest.writeInt(mErrorCode);
        dest.writeString(mErrorTips);
    }
    
    /**
     * Parcel uses this creator to rebuild instances; newArray only allocates an array of null
     * slots.
     */
    public static final Parcelable.Creator<ActionResponse> CREATOR = new Parcelable.Creator<ActionResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ActionResponse createFromParcel(Parcel parcel) {
            
            if (PatchProxy.isSupport(new Object[] { parcel}, this, changeQuickRedirect, false, 42851, new Class[] { Parcel.class}, ActionResponse.class)) {
                 return (ActionResponse) PatchProxy.accessDispatch(new Object[] { parcel}, this, changeQuickRedirect, false, 42851, new Class[] { Parcel.class}, ActionResponse.class);
            
            }
            return new ActionResponse(parcel);
        }
        public ActionResponse[] newArray(int size) {
            return new ActionResponse[size];
        }
    };
    
    
    @Override
    public int describeContents() {
        // Zero, because none of the written fields is a file descriptor.
        return 0;
    }
    /**
     * No-arg constructor, used by Gson and by code that builds a response by hand.
     */
    public ActionResponse(){}
    
	public ActionResponse(Parcel source) {
		mErrorCode = source.readInt();
		mErrorTips = source.readString();
	}
    
}
