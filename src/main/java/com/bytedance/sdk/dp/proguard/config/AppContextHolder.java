/*
 * Holds one process-wide application Context for code that has no Context of its own.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供 AppContext
 *
 */
public final class AppContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This stays null until setAppContext receives a non-null context, and getAppContext returns
     * it as is.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24600, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24600, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        // The first caller wins: later calls, even with another context, leave the stored value
        // unchanged. Storing the application context instead of the given one keeps no Activity
        // alive.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
