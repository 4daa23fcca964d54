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

    public static synchronized void init(Context context, ICommonParams params) {
        if (sInit) {
            return;
        }
        NpthBus.init(context, params);
        Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        ScheduleTaskManager.create(NpthHandlerThread.getDefaultHandler(), NpthBus.getApplicationContext()).execute();
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType crashType) {
        NpthBus.getCallCenter().addCrashCallback(callback, crashType);
    }
}
