/*
 * Reports a successful anti-addiction verification by calling the stored callback's onSuccess when
 * run, unless PatchProxy dispatches run elsewhere.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerifySuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, and run calls onSuccess on it each time it runs.
     */
    final AntiAddictionVerifier.VerifyCallback callback;

    VerifySuccessRunnable(AntiAddictionVerifier verifier, AntiAddictionVerifier.VerifyCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6094, new Class[0], Void.TYPE);
        } else {
            this.callback.onSuccess();
        }
    }
}
