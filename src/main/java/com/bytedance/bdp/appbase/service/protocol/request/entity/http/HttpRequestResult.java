/*
 * Carries the outcome of one HTTP request, tagged by requestId. It holds a success flag, status
 * code, headers, body, response type, message, a throwable and an ExtraParam with a prefetch
 * status. It crosses processes as a Parcelable: writeToParcel and the Parcel constructor walk the
 * same eight fields in the same order. failThrowable is not parceled and is always null after a
 * round trip. getExtraParam substitutes a shared default when no ExtraParam was received.
 */
package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData;
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpRequestResult implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<HttpRequestResult> CREATOR = new Parcelable.Creator<HttpRequestResult>() {
        @Override
        public HttpRequestResult createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 2131, new Class[]{Parcel.class}, Object.class)) {
                return (HttpRequestResult) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 2131, new Class[]{Parcel.class}, Object.class);
            }
            return new HttpRequestResult(parcel);
        }

        @Override
        public HttpRequestResult[] newArray(int i) {
            return new HttpRequestResult[i];
        }
    };
    /**
     * Exists only in the process that set it, since writeToParcel skips it.
     */
    public Throwable failThrowable;
    public RequestData data;
    public RequestHeaders header;
    public String message;
    public String responseType;
    public int requestId;
    public int statusCode;
    public boolean success;
    /**
     * Within this class, only the Parcel constructor assigns it. Results built by the other
     * constructors rely on the DEFAULT fallback in getExtraParam.
     */
    private ExtraParam extraParam;

    /**
     * Every field but requestId keeps its default: success false, statusCode 0, references null.
     */
    public HttpRequestResult(int i) {
        this.requestId = i;
    }

    /**
     * message, failThrowable and extraParam are not taken here and stay null.
     */
    public HttpRequestResult(int i, boolean z, int i2, RequestHeaders requestHeaders, RequestData requestData, String str) {
        this.requestId = i;
        this.success = z;
        this.statusCode = i2;
        this.data = requestData;
        this.header = requestHeaders;
        this.responseType = str;
    }

    public HttpRequestResult(Parcel parcel) {
        boolean z = false;
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.success = parcel.readByte() != 0 ? true : z;
        this.requestId = parcel.readInt();
        this.statusCode = parcel.readInt();
        this.responseType = parcel.readString();
        // readParcelable yields null where writeParcelable was given null, so absent header, data
        // or extraParam stay absent.
        this.header = (RequestHeaders) parcel.readParcelable(RequestHeaders.class.getClassLoader());
        this.data = (RequestData) parcel.readParcelable(RequestData.class.getClassLoader());
        this.message = parcel.readString();
        this.extraParam = (ExtraParam) parcel.readParcelable(ExtraParam.class.getClassLoader());
    }

    public final ExtraParam getExtraParam() {
        // DEFAULT is a single shared instance with prefetchStatus -1. Its field is public and
        // mutable, so changing it through a returned value affects every result that has no
        // ExtraParam of its own.
        return this.extraParam == null ? ExtraParam.DEFAULT : this.extraParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], String.class);
        }
        // Prints the raw extraParam field, so a missing one shows as null rather than as DEFAULT.
        return "{success: " + this.success + ", requestId: " + this.requestId + ", statusCode: " + this.statusCode + ", data: " + this.data + ", header: " + this.header + ", responseType: " + this.responseType + ", message: " + this.message + ", failThrowable: " + this.failThrowable + ", extraParam: " + this.extraParam + "}";
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2126, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2126, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The write order here must match the read order in the Parcel constructor field for
        // field. Any insertion or reorder has to be made on both sides.
        parcel.writeByte(this.success ? (byte) 1 : 0);
        parcel.writeInt(this.requestId);
        parcel.writeInt(this.statusCode);
        parcel.writeString(this.responseType);
        parcel.writeParcelable(this.header, i);
        parcel.writeParcelable(this.data, i);
        parcel.writeString(this.message);
        parcel.writeParcelable(this.extraParam, i);
    }

    /**
     * Extra result data holding one integer, prefetchStatus, which is parceled as that int alone.
     */
    public static final class ExtraParam implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The fallback that getExtraParam returns when a result has no ExtraParam.
         */
        public static final ExtraParam DEFAULT = new ExtraParam(-1);
        public static final Parcelable.Creator<ExtraParam> CREATOR = new Parcelable.Creator<ExtraParam>() {
            @Override
            public ExtraParam createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 2130, new Class[]{Parcel.class}, Object.class)) {
                    return (ExtraParam) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 2130, new Class[]{Parcel.class}, Object.class);
                }
                return new ExtraParam(parcel);
            }

            @Override
            public ExtraParam[] newArray(int i) {
                return new ExtraParam[i];
            }
        };
        public int prefetchStatus;

        public ExtraParam(int i) {
            this.prefetchStatus = i;
        }

        /**
         * Reads the single int that writeToParcel writes.
         */
        public ExtraParam(Parcel parcel) {
            this.prefetchStatus = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2129, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2129, new Class[0], String.class);
            }
            return "{prefetchStatus: " + this.prefetchStatus + "}";
        }

        public void writeToParcel(Parcel parcel, int i) {
            if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2128, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2128, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Mirrors the Parcel constructor, which reads exactly this one int.
            parcel.writeInt(this.prefetchStatus);
        }

    }

}
