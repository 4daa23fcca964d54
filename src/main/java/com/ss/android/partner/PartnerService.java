/*
 * Push lifecycle listener that gets the PartnerWakeUp instance when the notify service is created.
 * It then passes each service-start intent to that instance for logging, along with a flag telling
 * whether this is the first start seen since the listener was created. Destroy does nothing.
 */
package com.ss.android.partner;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.IPushLifeCycleListener;

public class PartnerService implements IPushLifeCycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PartnerWakeUp mParnterWakeUp;
    private boolean mIsFirst = true;

    @Override
    public void onNotifyServiceCreate(Context context) {
        // When a Robust patch is installed for this method, PatchProxy runs the patched version
        // instead and the original body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 50662, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 50662, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mParnterWakeUp = PartnerWakeUp.inst(context);
    }

    @Override
    public void onNotifyDestroy() {
    }

    @Override
    public void onNotifyServiceStart(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50663, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50663, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // Logging failures are swallowed so a start intent never breaks the service; a start
        // before onNotifyServiceCreate finds the field null and logs nothing.
        try {
            if (mParnterWakeUp != null) {
                mParnterWakeUp.handleInvokeLog(intent, mIsFirst);
            }
        } catch (Throwable e) {
        }
        // Cleared even when logging failed or was skipped, so only the very first start is
        // reported as first.
        if (mIsFirst) {
            mIsFirst = false;
        }
    }
}
