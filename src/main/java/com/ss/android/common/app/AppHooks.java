package com.ss.android.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ss.android.newmedia.app.AppDataHooks;

/**
 * The points where the app's screens call into the application: first start, resume / pause of
 * any activity, activity results, moving to and from the background. Each hook is the Application
 * itself when it implements that hook, else the app's AppDataHooks (which hands it on to the app
 * data) once the app's Application is up, else there is none. The counters track the live and
 * the foreground activities.
 */
public final class AppHooks {
    public static int mAvailableActivityNum;
    public static int mForegroundActivityNum;

    public interface InitHook {
        void tryInit(Context context);
    }

    public interface AppStartMonitorHook {
        void onAppStartMonitor();
    }

    public interface ActivityLifeCycleHook {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    public interface ActivityResultHook {
        /** True when the hook consumed the result. */
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface AppBackgroundHook {
        void onAppBackgroundSwitch(boolean isBackground, boolean fromNotification);
    }

    public interface IANRMonitorHook {
        void initANRMonitor(int anrMonitorSwitch);
    }

    public interface IHotFixHook {
        void initHotFix(int hotFixSwitch);
    }

    public interface ITraeLogHook {
        void initTraceLog(int traceLogSwitch);
    }

    public interface InitNativeCrashHook {
        void initNativeCrash(int nativeCrashSwitch);
    }


    private AppHooks() {
    }

    private static <T> T fromApplication(Class<T> type) {
        Application app = AbsApplication.getInst();
        if (type.isInstance(app)) {
            return type.cast(app);
        }
        return app != null && type.isInstance(AppDataHooks.sInstance) ? type.cast(AppDataHooks.sInstance) : null;
    }

    public static InitHook getInitHook() {
        return fromApplication(InitHook.class);
    }

    public static AppStartMonitorHook getAppStartMonitorHook() {
        return fromApplication(AppStartMonitorHook.class);
    }

    public static ActivityLifeCycleHook getActivityHook() {
        return fromApplication(ActivityLifeCycleHook.class);
    }

    public static ActivityResultHook getActivityResultHook() {
        return fromApplication(ActivityResultHook.class);
    }

    public static AppBackgroundHook getAppBackgroundHook() {
        return fromApplication(AppBackgroundHook.class);
    }
}
