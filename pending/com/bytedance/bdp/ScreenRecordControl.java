/*
 * Reports to a feedback callback whether the ad request host singleton exists and is available,
 * sending "ok" when it does and "fail" otherwise.
 */
package com.bytedance.bdp;

import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.feedback.FeedbackResultCallback;

public class ScreenRecordControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void queryStatus(FeedbackResultCallback resultCallback) {
        // When a Robust hot patch is installed for this method, the patched body runs instead and
        // the rest is skipped.
        if (PatchProxy.isSupport(new Object[]{resultCallback}, this, changeQuickRedirect, false, 1870, new Class[]{FeedbackResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resultCallback}, this, changeQuickRedirect, false, 1870, new Class[]{FeedbackResultCallback.class}, Void.TYPE);
            return;
        }
        AdRequestHost adRequestHost = AdRequestHost.Holder.INSTANCE;
        // A null holder instance and a host that reports itself unavailable both produce "fail".
        if (adRequestHost == null || !adRequestHost.isAvailable()) {
            try {
                resultCallback.onSuccess("fail");
            } catch (RemoteException e) {
                // A RemoteException from the callback is only logged with its stack trace, so the
                // caller gets no other signal.
                AppBrandLogger.stacktrace(6, "ScreenRecordControl", e.getStackTrace());
            }
        } else {
            try {
                resultCallback.onSuccess("ok");
            } catch (RemoteException e2) {
                AppBrandLogger.stacktrace(6, "ScreenRecordControl", e2.getStackTrace());
            }
        }
    }
}
