/*
 * The client half of the Courier exchange, bound to one provider URI. execTransact prefixes the
 * transaction code to the caller's data and wraps the result as a Bundle with
 * Courier.readFromParcel. It sends that Bundle through call("execTransact") on the provider, then
 * unwraps the response Bundle back into the caller's reply Parcel. Failures are logged and
 * swallowed, so the reply may simply stay empty.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CourierProxy implements ICourier {

    private String mUrl;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rejects a null or empty URL up front, because Uri.parse runs only later, inside
     * execTransact.
     */
    public static ICourier proxy(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 11951, new Class[]{String.class}, ICourier.class)) {
            return (ICourier) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 11951, new Class[]{String.class}, ICourier.class);
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is blank");
        }
        return new CourierProxy(url);
    }

    private CourierProxy(String url) {
        this.mUrl = url;
    }

    @Override
    public void execTransact(int code, Parcel data, Parcel reply) {
        if (PatchProxy.isSupport(new Object[]{code, data, reply}, this, changeQuickRedirect, false, 11952, new Class[]{int.class, Parcel.class, Parcel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{code, data, reply}, this, changeQuickRedirect, false, 11952, new Class[]{int.class, Parcel.class, Parcel.class}, void.class);
            return;
        }
        try {
            // The caller's data Parcel is consumed and recycled below, so it must not be used
            // after this call.
            data.setDataPosition(0);
            Parcel deliver = Parcel.obtain();
            deliver.writeInt(code);
            deliver.appendFrom(data, 0, data.dataSize());
            data.recycle();

            // readFromParcel recycles deliver, so only the returned Bundle carries the request
            // from here on.
            Bundle wrapper = Courier.readFromParcel(deliver);
            // Stays an empty Bundle if the provider cannot be reached or a RemoteException occurs,
            // so the reply then holds only an empty Bundle's payload.
            Bundle responseWrapper = new Bundle();

            Uri uri = Uri.parse(mUrl);
            ContentResolver contentResolver = PluginApplication.getAppContext().getContentResolver();
            if (android.os.Build.VERSION.SDK_INT < 17) {
                responseWrapper = contentResolver.call(uri, "execTransact", null, wrapper);
            } else {
                ContentProviderClient client = null;
                try {
                    // An unstable client is used so that death of the provider's process surfaces
                    // as a RemoteException here instead of taking the calling process down with
                    // it.
                    client = contentResolver.acquireUnstableContentProviderClient(uri);
                    if (client != null) {
                        responseWrapper = client.call("execTransact", null, wrapper);
                    }
                } catch (RemoteException e1) { // remote call failed, just ignore
                } finally {
                    if (client != null) {
                        client.release();
                    }
                }
            }
            // If ContentResolver.call returned null, writeToParcel produces an empty Parcel and
            // the reply gets nothing appended.
            Parcel parcel = Courier.writeToParcel(responseWrapper);
            reply.appendFrom(parcel, 0, parcel.dataSize());
            // appendFrom writes at the reply's current position; rewinding lets the caller read
            // the response from the start.
            reply.setDataPosition(0);
            parcel.recycle();
        } catch (Throwable e2) {
            Log.e("CourierProxy", "execTransact failed, code=" + code, e2);
        }
    }
}
