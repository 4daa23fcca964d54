package com.bytedance.crash;

import android.content.Context;

import com.bytedance.crash.runtime.NpthHandlerThread;
import com.bytedance.crash.task.ScheduleTaskManager;

/**
 * Entry of the crash SDK: init installs the Java crash handler; apps register their crash callbacks here.
 */
public final class Npth {
    private static volatile boolean sInit;

    private Npth() {
    }

    public static void init(Context context, ICommonParams params) {
        init(context, params, true, false, false);
    }

    /**
     * Only the Java crash handler exists in this SDK: the native and ANR flags ask for handlers
     * it does not have, so they change nothing.
     */
    public static synchronized void init(Context context, ICommonParams params, boolean javaCrash,
                                         boolean nativeCrash, boolean anr) {
        if (sInit) {
            return;
        }
        NpthBus.init(context, params);
        if (javaCrash) {
            Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
        ScheduleTaskManager.create(NpthHandlerThread.getDefaultHandler(), NpthBus.getApplicationContext()).execute();
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    /** The Java crash handler that init installed is still the default one. */
    public static boolean isJavaCrashEnable() {
        return sInit && Thread.getDefaultUncaughtExceptionHandler() instanceof JavaCrashHandler;
    }

    /** No native crash handler is installed by this SDK's init. */
    public static boolean isNativeCrashEnable() {
        return false;
    }

    /** init starts no ANR monitor. */
    public static boolean isANREnable() {
        return false;
    }

    /** Some crash handler of this SDK is catching crashes. */
    public static boolean isRunning() {
        return isJavaCrashEnable() || isNativeCrashEnable() || isANREnable();
    }

    /** Uploads need the context that init sets, so they are stopped until then. */
    public static boolean isStopUpload() {
        return !sInit;
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType crashType) {
        NpthBus.getCallCenter().addCrashCallback(callback, crashType);
    }
}
