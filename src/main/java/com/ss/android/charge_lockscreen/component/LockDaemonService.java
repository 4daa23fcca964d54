/*
 * A started service that cannot be bound and that registers the three lock-screen receivers at
 * runtime: screen state, charge state and home key. Each start command starts the helper's daemon,
 * unregisters any current receivers and registers new ones. Destruction stops the daemon and
 * unregisters them. The receiversRegistered flag links the two methods, so a second registration
 * or an unregistration with nothing registered does nothing. Any Throwable from these lifecycle
 * steps is swallowed and the service keeps running.
 */
package com.ss.android.charge_lockscreen.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.charge_lockscreen.util.ChargeLockHelper;

public class LockDaemonService extends Service {
    public static ChangeQuickRedirect redirector;

    private BroadcastReceiver screenStateReceiver;

    private BroadcastReceiver chargeStateReceiver;

    private BroadcastReceiver homeKeyReceiver;

    /**
     * Set only after all three registrations are done, and cleared only when all three
     * unregistrations return without an exception.
     */
    private boolean receiversRegistered = false;

    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23138, new Class[0], Void.TYPE);
            return;
        }
        // The daemon stop and the unregistration run after the superclass call, and failures in
        // either are ignored.
        super.onDestroy();
        try {
            ChargeLockHelper.stopDaemon(this);
            unregisterReceivers();
        } catch (Throwable unused) {
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, redirector, false, 23139, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, redirector, false, 23139, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            ChargeLockHelper.startDaemon(this);
            // Unregistering first means each start command creates new receiver instances, so
            // ChargeStateChangeReceiver's remembered level and charging state start over from
            // their defaults.
            unregisterReceivers();
            registerReceivers();
        } catch (Throwable unused) {
        }
        // START_NOT_STICKY
        return 2;
    }

    private void registerReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23140, new Class[0], Void.TYPE);
        } else if (!this.receiversRegistered) {
            this.screenStateReceiver = new ScreenStateChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Priority only orders ordered broadcasts; ScreenStateChangeReceiver calls
            // abortBroadcast, which matters only in ordered delivery.
            intentFilter.setPriority(999);
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            registerReceiver(this.screenStateReceiver, intentFilter);
            this.chargeStateReceiver = new ChargeStateChangeReceiver();
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.setPriority(999);
            // Battery-changed is a sticky broadcast, so registering for it delivers the current
            // battery state to the new receiver at once and fills its level before any change
            // happens.
            intentFilter2.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter2.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter2.addAction(Intent.ACTION_POWER_DISCONNECTED);
            registerReceiver(this.chargeStateReceiver, intentFilter2);
            this.homeKeyReceiver = new HomeKeyReceiver();
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.setPriority(999);
            // The home-key receiver filters this action further by its "reason" extra.
            intentFilter3.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            registerReceiver(this.homeKeyReceiver, intentFilter3);
            this.receiversRegistered = true;
        }
    }

    private void unregisterReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 23141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 23141, new Class[0], Void.TYPE);
        } else if (this.receiversRegistered) {
            // If one call throws, the later ones are skipped and the flag stays true.
            try {
                unregisterReceiver(this.screenStateReceiver);
                unregisterReceiver(this.chargeStateReceiver);
                unregisterReceiver(this.homeKeyReceiver);
                this.receiversRegistered = false;
            } catch (Exception unused) {
            }
        }
    }
}
