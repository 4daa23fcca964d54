/*
 * Models a tip record that Gson can fill from JSON through the @SerializedName keys, that Java
 * serialization can store, and that can be passed in a Parcel. writeToParcel and the Parcel
 * constructor must list the five fields in the same order and with the same types: long, long,
 * String, int, String. This matters because a Parcel has no field names and is read back by
 * position.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Tips implements Parcelable, Serializable {
   public static final Parcelable.Creator<Tips> CREATOR = new Parcelable.Creator<Tips>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      public Tips createFromParcel(Parcel parcel) {
         // Returns the patched result when PatchProxy reports a replacement; otherwise it builds
         // the Tips from the parcel.
         return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42895, new Class[]{Parcel.class}, Tips.class) ? (Tips)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42895, new Class[]{Parcel.class}, Tips.class) : new Tips(parcel);
      }

      public Tips[] newArray(int size) {
         return new Tips[size];
      }
   };
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Fixing serialVersionUID keeps previously serialized Tips readable across compatible class
    * changes, such as added fields, which would otherwise change the computed ID.
    */
   private static final long serialVersionUID = -3386565038573538231L;
   @SerializedName("ad_id")
   public long mAdId;
   @SerializedName("display_duration")
   public int mDisplayDuration;
   @SerializedName("display_info")
   public String mDisplayInfo;
   @SerializedName("tip_id")
   public long mId;
   @SerializedName("open_url")
   public String mOpenUrl;

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42894, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42894, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
         return;
      }
      parcel.writeLong(this.mId);
      parcel.writeLong(this.mAdId);
      parcel.writeString(this.mDisplayInfo);
      parcel.writeInt(this.mDisplayDuration);
      parcel.writeString(this.mOpenUrl);
   }

   public Tips() {
   }

   /**
    * Reads mId before mAdId, not in declaration order, to match writeToParcel.
    */
   public Tips(Parcel parcel) {
      this.mId = parcel.readLong();
      this.mAdId = parcel.readLong();
      this.mDisplayInfo = parcel.readString();
      this.mDisplayDuration = parcel.readInt();
      this.mOpenUrl = parcel.readString();
   }
}
