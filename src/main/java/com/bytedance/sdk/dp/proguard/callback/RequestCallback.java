package com.bytedance.sdk.dp.proguard.callback;

import android.os.SystemClock;

import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base request callback. Every hook is a no-op, and the response type defaults to String.
 */
public abstract class RequestCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * elapsedRealtime ignores wall-clock changes, so idle spans measured from it stay valid. It
     * starts counting at construction.
     */
    protected long lastActiveTime = SystemClock.elapsedRealtime();

    public void onStart(RequestBuilder2 request) {
    }

    public Class<?> getResponseType() {
        return String.class;
    }

    public void onSuccess(RequestBuilder2 request, ApiResult<T> result) {
    }

    public void onFailure(RequestBuilder2 request, int code, String msg, Throwable e) {
    }

    /**
     * Resets the idle clock. Call it whenever the request shows activity.
     */
    public void markActive(RequestBuilder2 request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 22731, new Class[]{RequestBuilder2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 22731, new Class[]{RequestBuilder2.class}, Void.TYPE);
        } else {
            lastActiveTime = SystemClock.elapsedRealtime();
        }
    }
}
