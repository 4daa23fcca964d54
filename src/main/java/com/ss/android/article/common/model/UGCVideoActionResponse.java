/*
 * Holds an error code, error tips and a message, filled by Gson from the JSON keys err_no,
 * err_tips and message, and can be passed in a Parcel. getErrorCode and getErrorTips expose two of
 * the three fields, while mMessage is public and read directly. writeToParcel and the Parcel
 * constructor keep the same order: an int, then two strings.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.ApiResponse;
import com.ss.android.util.Keepable;

public class UGCVideoActionResponse implements Parcelable, ApiResponse, Keepable {
   public static final Parcelable.Creator<UGCVideoActionResponse> CREATOR = new Parcelable.Creator<UGCVideoActionResponse>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      public UGCVideoActionResponse createFromParcel(Parcel parcel) {
         // Returns the patched result when PatchProxy reports a replacement; otherwise it decodes
         // through the Parcel constructor.
         return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 42897, new Class[]{Parcel.class}, UGCVideoActionResponse.class) ? (UGCVideoActionResponse)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 42897, new Class[]{Parcel.class}, UGCVideoActionResponse.class) : new UGCVideoActionResponse(parcel);
      }

      public UGCVideoActionResponse[] newArray(int size) {
         return new UGCVideoActionResponse[size];
      }
   };
   public static ChangeQuickRedirect changeQuickRedirect;
   private static final long serialVersionUID = -3421113862435896477L;
   /**
    * mErrorCode stays 0 when Gson finds no err_no key, which is the same value as an explicit 0.
    */
   @SerializedName("err_no")
   public int mErrorCode;
   @SerializedName("err_tips")
   public String mErrorTips;
   @SerializedName("message")
   public String mMessage;

   public int describeContents() {
      return 0;
   }

   public int getErrorCode() {
      return this.mErrorCode;
   }

   public String getErrorTips() {
      return this.mErrorTips;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      // When PatchProxy reports a replacement, the patched body runs and nothing below is written.
      if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42896, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 42896, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
         return;
      }
      parcel.writeInt(this.mErrorCode);
      parcel.writeString(this.mErrorTips);
      parcel.writeString(this.mMessage);
   }

   public UGCVideoActionResponse() {
   }

   public UGCVideoActionResponse(Parcel parcel) {
      this.mErrorCode = parcel.readInt();
      this.mErrorTips = parcel.readString();
      this.mMessage = parcel.readString();
   }
}
