package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

/** Runs work that closes or changes the mini app's activity, bound to that activity. */
public final class ReenterHelper {
    private ReenterHelper() {
    }

    /** Runs the task while the activity is still alive; a finishing or destroyed activity drops it. */
    public static void execute(FragmentActivity activity, Runnable task) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        task.run();
    }
}
