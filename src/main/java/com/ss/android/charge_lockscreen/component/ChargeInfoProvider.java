package com.ss.android.charge_lockscreen.component;

import android.content.Context;
import android.content.Intent;

import com.ss.android.charge_lockscreen.event.ChargeStateEvent;
import com.ss.android.charge_lockscreen.store.DisplayStateStore;

/**
 * Holds the last battery state the receivers saw, tells whether the charge lock screen should
 * show (switched on in its settings and the device charging) and opens it.
 */
public class ChargeInfoProvider {
    private static ChargeInfoProvider sInstance;
    private final Context context;
    private ChargeStateEvent chargeState;

    private ChargeInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChargeInfoProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChargeInfoProvider(context);
        }
        return sInstance;
    }

    public void update(ChargeStateEvent event) {
        chargeState = event;
    }

    /** Starts the daemon service that owns the screen, charge and home-key receivers. */
    public void start() {
        context.startService(new Intent(context, LockDaemonService.class));
    }

    public ChargeStateEvent getChargeState() {
        return chargeState;
    }

    public boolean isLockScreenEnabled() {
        return chargeState != null && chargeState.isCharging()
                && DisplayStateStore.getInstance(context).getBoolean("charge_lock_screen_local_enable", true);
    }

    /** Whether another lock screen's "finish_other_tt_lockscreen_activity" broadcast leaves this one open. */
    public boolean shouldKeepOtherLockScreen() {
        return DisplayStateStore.getInstance(context).getBoolean("charge_lock_keep_other_lock_screen", false);
    }

    public void showLockScreen(Context from) {
        Intent intent = new Intent();
        intent.setClassName(from, "com.ss.android.charge_lockscreen.ChargeLockScreenActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
