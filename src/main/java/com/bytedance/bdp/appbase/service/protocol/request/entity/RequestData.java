/*
 * Holds a request or response body as a string, a raw byte array, or both, and moves it between
 * processes as a Parcelable. Each constructor fills one or both fields and leaves the other null.
 * toBytes resolves the body to bytes with the array taking priority. writeToParcel writes the
 * string and then the array, and the Parcel constructor reads them back in that same order, so the
 * two must change together.
 */
package com.bytedance.bdp.appbase.service.protocol.request.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class RequestData implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android calls this to rebuild instances from a parcel. It delegates to the Parcel
     * constructor unless PatchProxy handles the call.
     */
    public static final Parcelable.Creator<RequestData> CREATOR = new Parcelable.Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 2113, new Class[]{Parcel.class}, Object.class)) {
                return (RequestData) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 2113, new Class[]{Parcel.class}, Object.class);
            }
            return new RequestData(parcel);
        }

        @Override
        public RequestData[] newArray(int i) {
            return new RequestData[i];
        }
    };
    public final String stringData;
    public final byte[] byteData;

    public RequestData(String str) {
        this.stringData = str;
        this.byteData = null;
    }

    public RequestData(String str, byte[] bArr) {
        this.stringData = str;
        this.byteData = bArr;
    }

    public RequestData(byte[] bArr) {
        this.byteData = bArr;
        this.stringData = null;
    }

    public RequestData(JSONObject jSONObject) {
        // A null JSON object leaves both fields null, so toBytes later returns an empty array.
        this.stringData = jSONObject != null ? jSONObject.toString() : null;
        this.byteData = null;
    }

    public RequestData(Parcel parcel) {
        this.stringData = parcel.readString();
        // createByteArray gives null when null was written, so a string-only body comes back with
        // byteData still null.
        this.byteData = parcel.createByteArray();
    }

    public byte[] toBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2110, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2110, new Class[0], byte[].class);
        }
        // The array wins when both are set: for RequestData("a", {1, 2}) this returns {1, 2}, not
        // the encoded "a". The field itself is returned, so caller changes to it show up here.
        if (this.byteData != null) {
            return this.byteData;
        }
        if (this.stringData != null) {
            // Encodes with the platform default charset.
            return this.stringData.getBytes();
        }
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2112, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2112, new Class[0], String.class);
        }
        // Only the string part is printed; byte content never appears.
        return "{stringData: " + this.stringData + "}";
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2111, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2111, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Must stay in the same order as the reads in the Parcel constructor.
        parcel.writeString(this.stringData);
        parcel.writeByteArray(this.byteData);
    }

}
