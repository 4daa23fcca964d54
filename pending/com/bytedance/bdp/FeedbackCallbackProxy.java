/*
 * Receives feedback results through the IFeedbackCallback Binder stub and hands each success or
 * failure string to the resultCallback of the FeedbackTask it was built with. It does nothing when
 * that callback is null.
 */
package com.bytedance.bdp;

import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.feedback.IFeedbackCallback;

public class FeedbackCallbackProxy extends IFeedbackCallback.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * resultCallback is read from this task on every call rather than copied at construction, so a
     * callback set or cleared later still takes effect.
     */
    final FeedbackTask callback;

    FeedbackCallbackProxy(FeedbackTask callback2) {
        this.callback = callback2;
    }

    @Override
    public void onSuccess(String extraInfo) throws RemoteException {
        // When PatchProxy reports a patch for this method, the call is dispatched there and the
        // forwarding below is skipped; the same pattern guards every method in these files.
        if (PatchProxy.isSupport(new Object[]{extraInfo}, this, changeQuickRedirect, false, 3120, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extraInfo}, this, changeQuickRedirect, false, 3120, new Class[]{String.class}, Void.TYPE);
        } else if (this.callback.resultCallback != null) {
            this.callback.resultCallback.onSuccess(extraInfo);
        }
    }

    @Override
    public void onFail(String errMsg) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 3121, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 3121, new Class[]{String.class}, Void.TYPE);
        } else if (this.callback.resultCallback != null) {
            this.callback.resultCallback.onFail(errMsg);
        }
    }
}
