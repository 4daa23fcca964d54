package com.ss.android.newmedia.app;

import android.app.ActivityManager;
import android.content.Context;

import com.ss.android.common.app.AbsApplication;

import java.util.List;

/**
 * Whether the app's process is in the foreground, as the system ranks it, and whether the
 * charge lock screen is showing.
 */
public final class AppStateTracker {
    private static final AppStateTracker sInstance = new AppStateTracker();

    private volatile boolean mLockScreenShowing;

    private AppStateTracker() {
    }

    public void setLockScreenShowing(boolean showing) {
        mLockScreenShowing = showing;
    }

    public boolean isLockScreenShowing() {
        return mLockScreenShowing;
    }

    public static AppStateTracker getInstance() {
        return sInstance;
    }

    public boolean isForeground() {
        Context context = AbsApplication.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == android.os.Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
