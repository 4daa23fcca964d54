/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: the name of the running process (the system's record of it, else the activity
 * manager's list) and whether it is the app's main process.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtils {
    private static volatile String sProcessName;

    public static String getCurProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name != null && !name.isEmpty()) {
            sProcessName = name;
        }
        return name;
    }

    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return context != null && (name == null || name.equals(context.getPackageName()));
    }
}
