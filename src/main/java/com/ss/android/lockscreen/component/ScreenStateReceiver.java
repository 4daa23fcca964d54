package com.ss.android.lockscreen.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.android.lockscreen.LockscreenController;

/**
 * Registered by DaemonService: when the screen goes off while the lock screen is on, shows the
 * lock screen activity so it is the first thing the user sees.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    static final String LOCK_SCREEN_ACTIVITY = "com.ss.android.lockscreen.activity.lock.LockScreenActivity";

    /** Set by the lock screen activity between its onCreate and onDestroy. */
    public static boolean lockScreenCreated;
    /** Set by the lock screen activity between its onStart and onStop. */
    public static boolean lockScreenStarted;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) || !LockscreenController.isEnabled()) {
            return;
        }
        Intent lock = new Intent();
        lock.setClassName(context, LOCK_SCREEN_ACTIVITY);
        lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        try {
            context.startActivity(lock);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
