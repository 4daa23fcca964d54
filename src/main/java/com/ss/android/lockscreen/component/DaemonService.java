/*
 * Background service that disables the system keyguard while it runs and watches screen state for
 * the lock screen feature. onStartCommand disables the keyguard and, when LockscreenController
 * reports it is enabled, registers a ScreenStateReceiver. onDestroy re-enables the keyguard and
 * drops the receiver.
 */
package com.ss.android.lockscreen.component;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ss.android.lockscreen.PriorityConfig;
import com.ss.android.lockscreen.LockscreenController;

public class DaemonService extends Service {
    /**
     * These are static so that the disable and reenable calls from different service instances act
     * on the same lock object.
     */
    private static KeyguardManager keyguardManager;
    private static KeyguardManager.KeyguardLock keyguardLock;
    private boolean receiverRegistered = false;
    private BroadcastReceiver screenReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyguard lock is shared through static fields and created lazily
        if (keyguardManager == null || keyguardLock == null) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager
                    .newKeyguardLock("" + System.currentTimeMillis());
        }
        try {
            keyguardLock.reenableKeyguard();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        unregisterScreenReceiver();
    }

    private void unregisterScreenReceiver() {
        // This guard stops unregisterReceiver from being called for a receiver that is not
        // registered, which would throw IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(screenReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This is the same lazy creation as in onDestroy; the timestamp only varies the lock's
        // tag.
        if (keyguardManager == null || keyguardLock == null) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager
                    .newKeyguardLock("" + System.currentTimeMillis());
        }
        try {
            keyguardLock.disableKeyguard();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // init runs on every start before the enabled check. The keyguard has already been
        // disabled whichever branch follows.
        LockscreenController.init();
        if (!LockscreenController.isEnabled()) {
            return START_NOT_STICKY;
        } else {
            // Dropping any earlier receiver first means repeated start commands leave exactly one
            // registered receiver instead of stacking duplicates.
            unregisterScreenReceiver();
            if (!receiverRegistered) {
                screenReceiver = new ScreenStateReceiver();
                IntentFilter filter = new IntentFilter();
                Integer priority = PriorityConfig.getPriorities().get(getPackageName());
                // A package with no entry in the priority map falls back to priority 999.
                filter.setPriority(priority == null ? 999 : priority);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(screenReceiver, filter);
                receiverRegistered = true;
            }
            // Both paths return START_NOT_STICKY, so the system does not recreate the service
            // after killing it until a new start intent arrives.
            return START_NOT_STICKY;
        }
    }
}
