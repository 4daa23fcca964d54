/*
 * A Parcelable comment model holding id, text, time, author, digg state, an optional nested reply
 * comment, a delete flag and a list of UserPosition entries. writeToParcel and the Parcel
 * constructor form a pair: the constructor must read the fields in exactly the order they were
 * written, or every later field is read from the wrong bytes.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Comment implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mId;
    public String mContent;
    public long mCreateTime;
    public User mUser;
    public int mDiggCount;
    public boolean isDigged;
    public Comment mReplyComment;
    public boolean isCanDelete;
    public List<UserPosition> mUserPosition;
	
	
	public Comment() {
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
	    // If PatchProxy claims this call, it does the writing and the method returns at once.
	    if (PatchProxy.isSupport(new Object[] { dest, Integer.valueOf(flags) }, this, changeQuickRedirect, false, 42852, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[] { dest, Integer.valueOf(flags) }, this, changeQuickRedirect, false, 42852, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE);
             return;
        }
	    dest.writeLong(mId);
	    dest.writeString(mContent);
	    dest.writeLong(mCreateTime);
	    dest.writeInt(mDiggCount);
	    // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
	    dest.writeByte(isDigged ? (byte)1 : (byte)0);
	    // writeParcelable also records the class name, and a null user or reply is written so that
	    // it reads back as null.
	    dest.writeParcelable(mUser, flags);
	    // The reply is itself a Comment, so this method recurses, writing a chain of replies depth
	    // first.
	    dest.writeParcelable(mReplyComment, flags);
	    dest.writeByte(isCanDelete ? (byte)1 : (byte)0);
	    // writeTypedList accepts a null list, which createTypedArrayList turns back into null.
	    dest.writeTypedList(mUserPosition);
	}
	
	
	/**
	 * Parcel uses this creator to rebuild comments, including nested replies.
	 */
	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
	    public static ChangeQuickRedirect changeQuickRedirect;

	    @Override
	    public Comment createFromParcel(Parcel source) {
	        if (PatchProxy.isSupport(new Object[] { source }, this, changeQuickRedirect, false, 42853, new Class[] {Parcel.class } , Comment.class)) {
	             return (Comment) PatchProxy.accessDispatch(new Object[] { source }, this, changeQuickRedirect, false, 42853, new Class[] {
	                    Parcel.class }, Comment.class);
	            
	        }
	        return new Comment(source);
	    }
	
	    @Override
	    public Comment[] newArray(int size) {
	        return new Comment[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	public Comment(Parcel source) {
		mId = source.readLong();
		mContent = source.readString();
		mCreateTime = source.readLong();
		mDiggCount = source.readInt();
		isDigged = source.readByte() != 0;
		mUser = source.readParcelable(User.class.getClassLoader());
		// Comment's own class loader resolves the nested reply.
		mReplyComment = source.readParcelable(Comment.class.getClassLoader());
		isCanDelete = source.readByte() != 0;
		// Each element is built through UserPosition.CREATOR, which matches the writeTypedList
		// call on the write side.
		mUserPosition = source.createTypedArrayList(UserPosition.CREATOR);
	}
	
    
}
