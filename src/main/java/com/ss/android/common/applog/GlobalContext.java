package com.ss.android.common.applog;

import android.content.Context;

/**
 * The application context the anti-spam side of the event log works with.
 */
public class GlobalContext {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
