package com.bytedance.bdp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.util.List;

/**
 * The runtime's process manager: the processes of the app whose names carry the ":miniapp"
 * suffix run mini apps.
 */
public class MiniAppPreloader {
    private static final String PROCESS_SUFFIX = ":miniapp";

    /**
     * Starts no process: mini apps run in the host's own process in this app (its placeholder
     * activities declare no process of their own), so there is none to start ahead.
     */
    public void preloadEmptyProcess(boolean force) {
        AppBrandLogger.d("MiniAppPreloader", "preloadEmptyProcess", force);
    }

    /** Kills every running mini-app process of this app. */
    public void killAllProcess() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        if (context == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String prefix = context.getPackageName() + PROCESS_SUFFIX;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName != null && info.processName.startsWith(prefix) && info.pid != Process.myPid()) {
                AppBrandLogger.i("MiniAppPreloader", "kill", info.processName);
                Process.killProcess(info.pid);
            }
        }
    }

    /** Prepares the next mini app's process once a game is installed. */
    public static void preload() {
        new MiniAppPreloader().preloadEmptyProcess(false);
    }
}
