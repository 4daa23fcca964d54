/*
 * Base for request callbacks. Subclasses override the empty onStart, onSuccess and onFailure hooks
 * and may change the expected response type, which defaults to String. It also records in
 * lastActiveTime when the callback was created or last marked active.
 */
package com.bytedance.sdk.dp.proguard.callback;

import android.os.SystemClock;

import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RequestCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * elapsedRealtime counts from boot and never moves backwards, so changes to the wall clock do
     * not affect this timestamp.
     */
    protected long lastActiveTime = SystemClock.elapsedRealtime();

    public void onStart(RequestBuilder request) {
    }

    public Class<?> getResponseType() {
        return String.class;
    }

    public void onSuccess(RequestBuilder request, ApiResult<T> result) {
    }

    public void onFailure(RequestBuilder request, int code, String msg, Throwable e) {
    }

    public void markActive(RequestBuilder request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 22731, new Class[]{RequestBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 22731, new Class[]{RequestBuilder.class}, Void.TYPE);
        } else {
            lastActiveTime = SystemClock.elapsedRealtime();
        }
    }
}
