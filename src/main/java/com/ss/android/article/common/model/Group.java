/*
 * A Parcelable model of a content item with an id, a title, thumbnail and open URLs, and a
 * MediaType. The enum crosses the Parcel as its ordinal, with -1 standing for null, and the Parcel
 * constructor reads the fields back in the order writeToParcel wrote them.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Group implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
	public long mId;
	public String mTitle;
	public String mThumbUrl;
	public String mOpenUrl;
	public MediaType mMediaType;
	
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
	    // If PatchProxy claims this call, it does the writing and the method returns at once.
	    if (PatchProxy.isSupport(new Object[] { dest, Integer.valueOf(flags) }, this, changeQuickRedirect, false, 42886, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[] { dest, Integer.valueOf(flags) }, this, changeQuickRedirect, false, 42886, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE);
             return;
        }
	    dest.writeLong(mId);
	    dest.writeString(mTitle);
	    dest.writeString(mThumbUrl);
	    dest.writeString(mOpenUrl);
	    // The ordinal encoding ties parceled data to the enum's declaration order, so reordering
	    // MediaType constants changes what a stored number means.
	    dest.writeInt(mMediaType == null ? -1 : mMediaType.ordinal());
	}
	
	/**
	 * Parcel uses this creator to rebuild Group instances.
	 */
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
	    public static ChangeQuickRedirect changeQuickRedirect;

	    @Override
	    public Group createFromParcel(Parcel source) {
	        if (PatchProxy.isSupport(new Object[] { source }, this, changeQuickRedirect, false, 42887, new Class[] {
	                Parcel.class }, Group.class)) {
	             return (Group) PatchProxy.accessDispatch(new Object[] { source }, this, changeQuickRedirect, false, 42887, new Class[] { Parcel.class }, Group.class);
	        }
	        return new Group(source);
	    }
	
	    @Override
	    public Group[] newArray(int size) {
	        return new Group[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * No-arg constructor, used by Converter.group before it fills the fields.
	 */
	public Group(){}
	public Group(Parcel in) {
	    mId = in.readLong();
	    mTitle = in.readString();
	    mThumbUrl = in.readString();
	    mOpenUrl = in.readString();
	    int tmpValue = in.readInt();
	    // For example, 1 reads back as MediaType.values()[1] and -1 restores null; a number
	    // outside the enum's range throws ArrayIndexOutOfBoundsException.
	    mMediaType = tmpValue == -1 ? null : MediaType.values()[tmpValue];
	}
	

}
