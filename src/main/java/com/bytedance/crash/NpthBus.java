package com.bytedance.crash;

import android.app.Application;
import android.content.Context;

import com.bytedance.crash.runtime.CommonParams;
import com.bytedance.crash.runtime.SettingManager;

/**
 * Holds what the crash SDK shares between its parts: the app, its common params and the callback registry.
 */
public final class NpthBus {
    private static Application sApplication;
    private static Context sApplicationContext;
    private static CommonParams sCommonParams;
    private static SettingManager sSettingManager;
    private static final CallCenter sCallCenter = new CallCenter();

    private NpthBus() {
    }

    static void init(Context context, ICommonParams params) {
        sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sApplicationContext instanceof Application) {
            sApplication = (Application) sApplicationContext;
        }
        sCommonParams = new CommonParams(params);
        sSettingManager = new SettingManager(sApplicationContext);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static CommonParams getCommonParams() {
        return sCommonParams;
    }

    public static SettingManager getSettingManager() {
        return sSettingManager;
    }

    public static CallCenter getCallCenter() {
        return sCallCenter;
    }
}
