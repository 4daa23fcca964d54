package com.bytedance.crash;

import android.app.Application;
import android.content.Context;

/**
 * Holds what the crash SDK shares between its parts: the app, its common params and the callback registry.
 */
public final class NpthBus {
    private static Application sApplication;
    private static Context sApplicationContext;
    private static ICommonParams sCommonParams;
    private static final CallCenter sCallCenter = new CallCenter();

    private NpthBus() {
    }

    static void init(Context context, ICommonParams params) {
        sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sApplicationContext instanceof Application) {
            sApplication = (Application) sApplicationContext;
        }
        sCommonParams = params;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static ICommonParams getCommonParams() {
        return sCommonParams;
    }

    public static CallCenter getCallCenter() {
        return sCallCenter;
    }
}
