/*
 * Runnable that starts RequestMobileService from the application context with an Intent that has
 * no action. The service therefore treats it as an outside start and acts on it at most once per
 * process.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

public class RequestMobileRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RequestMobileRunnable() {
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40379, new Class[0], Void.TYPE);
        } else {
            Context context = AbsApplication.getInst();

            try {
                // Any Throwable from startService is swallowed, so a failed start is silent.
                context.startService(new Intent(context, RequestMobileService.class));
            } catch (Throwable ignored) {
            }

        }
    }
}
