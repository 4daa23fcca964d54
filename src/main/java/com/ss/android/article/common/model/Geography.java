/*
 * A location value holding longitude, latitude and a position text; Gson reads it from keys of the
 * same names, and it can cross a Parcel or go through Java serialization. writeToParcel writes
 * longitude, latitude and position in that order, and the Parcel constructor reads them back in
 * the same order.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Geography implements Parcelable, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
	@SerializedName("longitude")
	public float mLongitude;
	@SerializedName("latitude")
	public float mLatitude;
	@SerializedName("position")
	public String mPosition;
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
	    // If PatchProxy claims this call, it does the writing and the fields below are not
	    // written.
	    if (PatchProxy.isSupport(new Object[] { dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 42884, new Class[] { Parcel.class, Integer.TYPE}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[] { dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 42884, new Class[] { Parcel.class, Integer.TYPE}, Void.TYPE);
             return;
        }
	    // Keep this longitude, latitude, position order in step with the Parcel constructor.
	    dest.writeFloat(mLongitude);
	    dest.writeFloat(mLatitude);
	    dest.writeString(mPosition);
    }
	
	
	/**
	 * Parcel uses this creator to rebuild Geography instances.
	 */
	public static final Parcelable.Creator<Geography> CREATOR = new Parcelable.Creator<Geography>() {
	    public static ChangeQuickRedirect changeQuickRedirect;

	    @Override
	    public Geography createFromParcel(Parcel in) {
	        if (PatchProxy.isSupport(new Object[] { in}, this, changeQuickRedirect, false, 42885, new Class[] { Parcel.class}, Geography.class)) {
	             return (Geography) PatchProxy.accessDispatch(new Object[] { in}, this, changeQuickRedirect, false, 42885, new Class[] { Parcel.class}, Geography.class);
	        }
	        return new Geography(in);
	    }
	
	    @Override
	    public Geography[] newArray(int size) {
	        return new Geography[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * No-arg constructor for Gson and for callers that set the fields directly.
	 */
	public Geography(){}
	
	/**
	 * The argument order is longitude before latitude, the reverse of the usual latitude,
	 * longitude pairing.
	 */
	public Geography(float longitude, float latitude, String position) {
		mLongitude = longitude;
		mLatitude = latitude;
		mPosition = position;
	}
	
	public Geography(Parcel in) {
	    mLongitude = in.readFloat();
	    mLatitude = in.readFloat();
	    mPosition = in.readString();
	}
	
}
