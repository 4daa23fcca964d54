/*
 * Base class for asynchronous ad callbacks whose successful result has type T. Subclasses
 * implement the four abstract handlers. The two final convenience methods forward to them:
 * onFailure(code, msg) passes a null Throwable and onSuccess() passes a null result. A patch
 * registered in changeQuickRedirect takes either call through PatchProxy instead.
 */
package com.bytedance.bdp.appbase.service.protocol.ad.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AdCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void onFailure(int code, String msg) {
        if (PatchProxy.isSupport(new Object[] { new Integer(code), msg }, this, changeQuickRedirect, false, 2064, new Class[] { int.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(code), msg }, this, changeQuickRedirect, false, 2064, new Class[] { int.class, String.class }, void.class);
        } else {
            onFailure(code, msg, null);
        }
    }

    public abstract void onContextException();

    /**
     * The two-argument onFailure also lands here, so implementations must accept a null throwable.
     */
    public abstract void onFailure(int code, String msg, Throwable throwable);

    public abstract void onNotSupported();

    /**
     * The no-argument onSuccess passes null here, so implementations must handle a null result.
     */
    public abstract void onSuccess(T result);

    public final void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2063, new Class[0], Void.TYPE);
        } else {
            onSuccess(null);
        }
    }
}
