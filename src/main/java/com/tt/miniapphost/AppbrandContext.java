package com.tt.miniapphost;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdp.bdpplatform.AppbrandManager;

import java.lang.ref.WeakReference;

/**
 * The mini-app runtime's process-wide context: the main-thread handler, and the host activity that
 * is in front (the last MiniappHostBase resumed and not yet destroyed).
 */
public final class AppbrandContext {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final AppbrandContext INSTANCE = new AppbrandContext();

    private WeakReference<MiniappHostBase> currentActivity = new WeakReference<>(null);

    private AppbrandContext() {
    }

    public static AppbrandContext getInst() {
        return INSTANCE;
    }

    public MiniappHostBase getCurrentActivity() {
        return currentActivity.get();
    }

    void setCurrentActivity(MiniappHostBase activity) {
        currentActivity = new WeakReference<>(activity);
    }

    void clearCurrentActivity(MiniappHostBase activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /**
     * The application, taken from the host activity; while no host activity lives, the one the host
     * handed to AppbrandManager (null before initAppbrand).
     */
    public Application getApplicationContext() {
        MiniappHostBase activity = currentActivity.get();
        return activity == null ? AppbrandManager.getInstance().getApplication() : activity.getApplication();
    }
}
